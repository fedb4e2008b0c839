/*
 * Builds stub mobs and inspects their goal selectors to check which mobs get JumpToTargetGoal and
 * at what priority, both under the default config and under one set through Parkour.setConfig. The
 * config is static shared state, so each test restores the defaults afterward.
 */
package io.github.seldera.parkour.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.seldera.parkour.Parkour;
import io.github.seldera.parkour.ai.JumpToTargetGoal;
import io.github.seldera.parkour.config.ParkourConfig;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MobMixinTest {
    @AfterEach
    void restoreConfig() {
        Parkour.setConfig(ParkourConfig.defaults());
    }

    private static Map<Goal, Integer> goals(EntityType<Mob> type, Level level) {
        return new Mob(type, level).getGoalSelector().getGoals();
    }

    @Test
    void listedMobsInAServerLevelGetTheGoalAtTheirPriority() {
        var zombieGoals = goals(EntityType.ZOMBIE, new ServerLevel());
        // Default priorities expected: zombie 1 and iron golem 0. A pig gets no goal, and neither
        // does a zombie in a plain Level rather than a ServerLevel.
        assertEquals(List.of(1), List.copyOf(zombieGoals.values()));
        assertInstanceOf(JumpToTargetGoal.class, zombieGoals.keySet().iterator().next());
        assertEquals(List.of(0), List.copyOf(goals(EntityType.IRON_GOLEM, new ServerLevel()).values()));
        assertTrue(goals(EntityType.PIG, new ServerLevel()).isEmpty());
        assertTrue(goals(EntityType.ZOMBIE, new Level()).isEmpty());
    }

    @Test
    void setConfigDecidesForMobsMadeAfterwards() {
        Parkour.setConfig(ParkourConfig.of(Map.of("minecraft:pig", 5)));
        assertEquals(List.of(5), List.copyOf(goals(EntityType.PIG, new ServerLevel()).values()));
        // The zombie now gets nothing, so a config set this way replaces the defaults instead of
        // being merged with them.
        assertTrue(goals(EntityType.ZOMBIE, new ServerLevel()).isEmpty());
    }
}
