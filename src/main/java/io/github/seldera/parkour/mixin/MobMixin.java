/*
 * After the Mob constructor finishes on the server, looks up the mob's entity type id in the
 * shared config and, when it lists a priority, registers a JumpToTargetGoal at that priority in
 * the mob's own goal selector; mobs built in a client-side level are left alone.
 */
package io.github.seldera.parkour.mixin;

import io.github.seldera.parkour.Parkour;
import io.github.seldera.parkour.ai.JumpToTargetGoal;

import java.util.OptionalInt;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Attaches {@link JumpToTargetGoal} to mobs listed in the config after construction,
 * only for mobs created in a {@link ServerLevel}.
 */
@Mixin(Mob.class)
public abstract class MobMixin {
    /**
     * Shadowed so the injected code can reach Mob's own goal selector.
     */
    @Shadow @Final protected GoalSelector goalSelector;

    /**
     * TAIL runs after the constructor body, so goalSelector is already set when the goal is added.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void parkour$addJumpGoal(EntityType<? extends Mob> type, Level level, CallbackInfo ci) {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        // The registry key is turned into its namespaced text form to match config ids: with the
        // default config, "minecraft:zombie" gives priority 1, while an unlisted type gives empty
        // and no goal.
        OptionalInt priority = Parkour.config().priorityFor(String.valueOf(EntityType.getKey(type)));
        if (priority.isPresent()) {
            // The cast through Object lets the mixin refer to itself as the Mob it is merged into.
            this.goalSelector.addGoal(priority.getAsInt(), new JumpToTargetGoal((Mob) (Object) this));
        }
    }
}
