// Stand-in for Minecraft's Level (not the game's code): block states by position, air where none
// was set. A plain Level stands for a client level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** BLOCK when a block with collision lies on the segment, sampled every 1/20 block; else MISS. */
    public HitResult clip(ClipContext context) {
        Vec3 ray = context.to().subtract(context.from());
        // The ray is sampled, so it can step past a corner it only grazes. The game traces every
        // block the ray crosses.
        int steps = (int) Math.ceil(ray.length() * 20);
        for (int i = 0; i <= steps; i++) {
            var pos = BlockPos.containing(context.from().add(ray.scale(steps == 0 ? 0 : (double) i / steps)));
            if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) {
                return new HitResult(HitResult.Type.BLOCK);
            }
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
