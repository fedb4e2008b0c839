// Stand-in for Minecraft's Goal (not the game's code): one piece of mob AI that a GoalSelector runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, JUMP }

    /** The stand-in selector runs its goals side by side, so the flags are not consulted. */
    public void setFlags(EnumSet<Flag> flags) {
    }

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }
}
