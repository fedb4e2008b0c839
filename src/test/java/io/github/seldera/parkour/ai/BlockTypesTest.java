/*
 * Checks BlockTypes.of against fixed expectations by putting one block at y 1 on a stone floor at
 * y 0 and classing a chosen height. One test groups blocks by the class each should get, and the
 * other shows that air and an open gate are classed by what lies beneath them. Each call builds a
 * new Level, so nothing carries over between cases.
 */
package io.github.seldera.parkour.ai;

import static io.github.seldera.parkour.ai.BlockType.BLOCKED;
import static io.github.seldera.parkour.ai.BlockType.OPEN;
import static io.github.seldera.parkour.ai.BlockType.PASSABLE_OBSTACLE;
import static io.github.seldera.parkour.ai.BlockType.SOLID_OBSTACLE;
import static io.github.seldera.parkour.ai.BlockType.WALKABLE;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class BlockTypesTest {
    /** Puts state at y 1 on stone at y 0 and classes the block at height y. */
    private static BlockType classify(BlockState state, int y) {
        var level = new Level();
        level.setBlock(new BlockPos(0, 0, 0), STONE.defaultBlockState());
        level.setBlock(new BlockPos(0, 1, 0), state);
        return BlockTypes.of(level, new BlockPos(0, y, 0));
    }

    private static void assertClass(BlockType expected, Block... blocks) {
        for (Block block : blocks) {
            assertEquals(expected, classify(block.defaultBlockState(), 1));
        }
    }

    @Test
    void hazardsAndBlockersByRuleGroup() {
        assertClass(PASSABLE_OBSTACLE, WATER, FIRE, SWEET_BERRY_BUSH);
        // A campfire is expected to be PASSABLE_OBSTACLE only when lit, because the next line
        // expects its default, unlit state to be BLOCKED.
        assertEquals(PASSABLE_OBSTACLE, classify(CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true), 1));
        assertClass(SOLID_OBSTACLE, LAVA, CACTUS, HONEY_BLOCK, MAGMA_BLOCK);
        assertClass(BLOCKED, OAK_LEAVES, OAK_FENCE, COBBLESTONE_WALL, OAK_FENCE_GATE, OAK_DOOR, STONE, CAMPFIRE);
    }

    @Test
    void freeBlocksAreClassedByWhatLiesBelow() {
        // An open fence gate is expected to count like air, unlike the closed default state, which
        // the first test expects to be BLOCKED.
        assertEquals(WALKABLE, classify(OAK_FENCE_GATE.defaultBlockState().setValue(FenceGateBlock.OPEN, true), 1));
        // Over the same stone, height alone changes the class: directly above it (y 1) is
        // WALKABLE, one block higher is OPEN, and at y 5, with four air blocks down to the stone,
        // it is PASSABLE_OBSTACLE.
        assertEquals(WALKABLE, classify(AIR.defaultBlockState(), 1));
        assertEquals(OPEN, classify(AIR.defaultBlockState(), 2));
        assertEquals(PASSABLE_OBSTACLE, classify(AIR.defaultBlockState(), 5));
    }
}
