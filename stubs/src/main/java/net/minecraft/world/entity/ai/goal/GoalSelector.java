// Stand-in for Minecraft's GoalSelector (not the game's code): holds a mob's goals by priority and
// starts, ticks and stops them.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Map<Goal, Integer> goals = new LinkedHashMap<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.put(goal, priority);
    }

    /** Each goal with its priority, in the order they were added. */
    public Map<Goal, Integer> getGoals() {
        return Collections.unmodifiableMap(goals);
    }

    /**
     * Every running goal ticks on every call, whatever requiresUpdateEveryTick says, and
     * priorities never stop a goal from starting.
     */
    public void tick() {
        for (Goal goal : goals.keySet()) {
            if (running.contains(goal) && !goal.canContinueToUse()) {
                running.remove(goal);
                goal.stop();
            } else if (!running.contains(goal) && goal.canUse()) {
                running.add(goal);
                goal.start();
            }
            if (running.contains(goal)) {
                goal.tick();
            }
        }
    }
}
