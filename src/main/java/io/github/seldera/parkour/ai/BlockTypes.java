/*
 * Classifies a block position for jump planning by testing hazards first, then obstacles, then
 * looking downward. The tests run in a fixed order, so a block matching several groups gets the
 * first one: water counts as a passable obstacle before any pathfindability test. A free position
 * recurses at most two blocks down. The result then says whether a mob can stand there, whether it
 * is two above a floor, or whether it sits over a gap.
 */
package io.github.seldera.parkour.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;

public final class BlockTypes {

    private BlockTypes() {
    }

    public static BlockType of(BlockGetter level, BlockPos pos) {
        // A budget of two extra levels means at most three positions are read per call.
        return of(level, pos, 2);
    }

    private static BlockType of(BlockGetter level, BlockPos pos, int callsLeft) {
        var state = level.getBlockState(pos);
        var fluid = level.getFluidState(pos);
        if (state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(BlockTags.FIRE)
                || CampfireBlock.isLitCampfire(state)
                || fluid.is(FluidTags.WATER)) {
            // Movable-through blocks are reported the same way as air over a drop, so the jump
            // planner treats them as a gap to cross.
            return BlockType.PASSABLE_OBSTACLE;
        }
        if (fluid.is(FluidTags.LAVA)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.HONEY_BLOCK)
                || state.is(Blocks.MAGMA_BLOCK)) {
            return BlockType.SOLID_OBSTACLE;
        }
        if (state.getBlock() instanceof LeavesBlock
                || state.is(BlockTags.FENCES)
                || state.is(BlockTags.WALLS)
                || (state.getBlock() instanceof FenceGateBlock && !state.getValue(FenceGateBlock.OPEN))
                || state.getBlock() instanceof DoorBlock
                || !state.isPathfindable(PathComputationType.LAND)) {
            // Anything the land pathfinder reports as not pathfindable also ends here, and a
            // BLOCKED position makes the free space directly above it WALKABLE.
            return BlockType.BLOCKED;
        }
        // A free block is classified by what lies beneath it: standing on a blocked block makes it walkable.
        var below = callsLeft > 0 ? of(level, pos.below(), callsLeft - 1) : BlockType.OPEN;
        // Air over a blocked block is WALKABLE. Air over air over a blocked block is OPEN, because
        // the middle one is WALKABLE. With two free blocks below, the budget runs out, the lowest
        // sees OPEN and PASSABLE_OBSTACLE propagates up, marking a gap.
        return switch (below) {
            case OPEN, SOLID_OBSTACLE, PASSABLE_OBSTACLE -> BlockType.PASSABLE_OBSTACLE;
            case WALKABLE -> BlockType.OPEN;
            case BLOCKED -> BlockType.WALKABLE;
        };
    }
}
