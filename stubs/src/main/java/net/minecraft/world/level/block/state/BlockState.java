// Stand-in for Minecraft's BlockState (not the game's code): a block with its boolean properties
// (a gate's "open", a campfire's "lit").
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A property the state lacks reads as false here, where Minecraft throws, and every colliding
 * block is a full unit cube rather than its own shape.
 */
public final class BlockState {
    private final Block block;
    private final Map<String, Boolean> values;

    public BlockState(Block block, Map<String, Boolean> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey tag) {
        return block.hasTag(tag);
    }

    public Boolean getValue(String property) {
        return values.getOrDefault(property, false);
    }

    public BlockState setValue(String property, boolean value) {
        var changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public FluidState getFluidState() {
        return block.fluid();
    }

    /** A mob walking on land can pass a block without collision. */
    public boolean isPathfindable(PathComputationType type) {
        return !hasCollision();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    private boolean hasCollision() {
        return block.collides() && !getValue(FenceGateBlock.OPEN);
    }
}
