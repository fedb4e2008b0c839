// Stand-in for Minecraft's Path (not the game's code). There is no pathfinder: a Path holds the
// nodes, the target and whether it reaches it, as its maker builds it.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reachesTarget;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reachesTarget) {
        this.nodes = nodes;
        this.target = target;
        this.reachesTarget = reachesTarget;
    }

    public record Node(BlockPos asBlockPos) {
    }

    /** Nothing walks the path here, so the next node is always the first. */
    public int getNextNodeIndex() {
        return 0;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public Node getNode(int index) {
        return new Node(nodes.get(index));
    }

    public BlockPos getTarget() {
        return target;
    }

    public boolean canReach() {
        return reachesTarget;
    }
}
