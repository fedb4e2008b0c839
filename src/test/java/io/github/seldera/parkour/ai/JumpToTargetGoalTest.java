/*
 * Drives JumpToTargetGoal through the stub Mob's simple physics on small stone courses: a
 * one-block gap at x 2 with ground again from x 3, and variants with a wider gap, a hazard, a
 * lower bridge, a low ceiling and a higher ledge. Each test gets a fresh ServerLevel, because
 * JUnit makes a new instance per test. It then spawns a mob with a hand-made path along z 0 and
 * either ticks the mob to see where it ends or asks the goal directly whether it would start or
 * continue.
 */
package io.github.seldera.parkour.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

import org.junit.jupiter.api.Test;

class JumpToTargetGoalTest {
    private final ServerLevel level = new ServerLevel();

    /** Fills x from fromX to toX at height y, across z from -5 to 5. */
    private void fill(int fromX, int toX, int y, Block block) {
        for (int x = fromX; x <= toX; x++) {
            for (int z = -5; z <= 5; z++) {
                level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
            }
        }
    }

    /** A stone floor with a gap at x 2 and, from x 3 on, ground whose top is at landingY. */
    private void gap(int landingY) {
        fill(-3, 1, 0, Blocks.STONE);
        // Filling from y -1 to landingY - 1 puts the landing's top face at landingY, so landingY 1
        // is level with the start floor, whose stone at y 0 also tops out at y 1.
        for (int y = -1; y < landingY; y++) {
            fill(3, 9, y, Blocks.STONE);
        }
    }

    /** A mob standing at x 0.5 with a path along z 0 up to lastNodeX, toward x 8. */
    private Mob spawn(EntityType<Mob> type, int lastNodeX, boolean reaches) {
        var mob = new Mob(type, level);
        mob.setPos(0.5, 1, 0.5);
        // A tick before any path is set lets the stub's move find the stone under x 0, so the mob
        // starts on the ground at y 1.
        mob.tick();
        var nodes = new ArrayList<BlockPos>();
        for (int x = 0; x <= lastNodeX; x++) {
            nodes.add(new BlockPos(x, 1, 0));
        }
        // The nodes stop at lastNodeX while the target stays at x 8, and reaches is the flag the
        // tests switch between a path that gets there and one that stops short.
        mob.getNavigation().moveTo(new Path(nodes, new BlockPos(8, 1, 0), reaches));
        return mob;
    }

    private static JumpToTargetGoal goal(Mob mob) {
        // The cast throws ClassCastException unless the first goal in the selector is a
        // JumpToTargetGoal.
        return (JumpToTargetGoal) mob.getGoalSelector().getGoals().keySet().iterator().next();
    }

    /** Ticks the mob as the level does and gives the highest y it reached. */
    private static double run(Mob mob, int ticks) {
        // The peak y separates a leap from a walk: walking on level ground stays at 1, so tests
        // read a top above 1.5 as a jump and one below 1.2 as none.
        double top = mob.getY();
        for (int i = 0; i < ticks; i++) {
            mob.tick();
            top = Math.max(top, mob.getY());
        }
        return top;
    }

    @Test
    void jumpsAGapThatThePathStopsShortOf() {
        gap(1);
        var zombie = spawn(EntityType.ZOMBIE, 1, false);
        // Standard output is swapped for a buffer around the run and restored in finally, so the
        // log can be matched and a failed assertion cannot leave System.out redirected.
        var out = new ByteArrayOutputStream();
        var console = System.out;
        System.setOut(new PrintStream(out));
        try {
            assertTrue(run(zombie, 40) > 1.5);
        } finally {
            System.setOut(console);
        }
        // Nothing fills x 2 at any height, so standing on the ground at y 1 with the box's left
        // edge past x 2 means the zombie is on the landing, not in the gap and not back on the
        // start floor.
        assertTrue(zombie.onGround() && zombie.getY() == 1 && zombie.getBoundingBox().minX > 2);
        assertFalse(goal(zombie).canContinueToUse());
        // Expects exactly two lines from this zombie, a plan line and then a leap line, each
        // tagged with [parkour] and the mob's id, with the leap line last.
        assertTrue(out.toString().matches("(?s)\\[parkour] zombie#\\d+ .* plan .*\\[parkour] zombie#\\d+ .* leap\\R"));
    }

    @Test
    void reachablePathJumpsOnlyOverAHazard() {
        gap(1);
        // With a path that reaches its target, the goal is not expected to start over a plain gap.
        // Once x 2 is floored and set on fire, a path running onto x 3 should still end in a leap.
        assertFalse(goal(spawn(EntityType.ZOMBIE, 1, true)).canUse());
        fill(2, 2, 0, Blocks.STONE);
        fill(2, 2, 1, Blocks.FIRE);
        assertTrue(run(spawn(EntityType.ZOMBIE, 3, true), 40) > 1.5);
    }

    @Test
    void twoBlockGapIsTooFarForAZombieButNotForASpider() {
        fill(-3, 1, 0, Blocks.STONE);
        // Ground stops at x 1 and starts again at x 4, a two-block gap. The spider, 1.4 wide
        // against the zombie's 0.6, is expected to plan the jump where the zombie does not.
        fill(4, 9, 0, Blocks.STONE);
        assertFalse(goal(spawn(EntityType.ZOMBIE, 1, false)).canUse());
        assertTrue(goal(spawn(EntityType.SPIDER, 1, false)).canUse());
    }

    @Test
    void runsOffWithoutAJumpToALowerBridge() {
        fill(-3, 1, 0, Blocks.STONE);
        // A single strip along z 0 at y -1, with its top at y 0, one block below the start floor.
        for (int x = 3; x <= 9; x++) {
            level.setBlock(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState());
        }
        var zombie = spawn(EntityType.ZOMBIE, 1, false);
        // No leap: the zombie walks off the edge, falls onto the bridge and ends there at y 0.
        assertTrue(run(zombie, 60) < 1.2);
        assertTrue(zombie.onGround() && zombie.getY() == 0 && zombie.getBoundingBox().minX > 2);
    }

    @Test
    void lowCeilingGivesNoPlan() {
        gap(1);
        // Stone at y 3 over the whole course leaves only y 1 and 2 open above the floor, and with
        // that the goal is expected not to start.
        fill(-3, 9, 3, Blocks.STONE);
        assertFalse(goal(spawn(EntityType.ZOMBIE, 1, false)).canUse());
    }

    @Test
    void jumpBoostTwoPlansOntoALedgeTwoBlocksUp() {
        gap(3);
        var zombie = spawn(EntityType.ZOMBIE, 1, false);
        assertFalse(goal(zombie).canUse());
        // Amplifier 1 is Jump Boost II, which in the stub Mob raises the jump velocity from 0.42
        // to 0.42 + 0.1 × 2 = 0.62.
        zombie.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 1));
        assertTrue(goal(zombie).canUse());
    }

    @Test
    void givesUpWhenTheEdgeIsNotReachedIn40Ticks() {
        gap(1);
        var zombie = spawn(EntityType.ZOMBIE, 1, false);
        var goal = goal(zombie);
        assertTrue(goal.canUse());
        // Only the goal is ticked, never the mob, so the zombie never moves or reaches the edge.
        // The goal and the navigation stay active through tick 40 and are both dropped at tick 41.
        for (int tick = 1; tick <= 41; tick++) {
            goal.tick();
            assertEquals(tick <= 40, goal.canContinueToUse());
            assertEquals(tick <= 40, zombie.getNavigation().isInProgress());
        }
    }
}
