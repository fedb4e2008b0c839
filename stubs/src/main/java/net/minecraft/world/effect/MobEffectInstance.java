// Stand-in for Minecraft's MobEffectInstance (not the game's code): an effect with its zero-based level.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int amplifier) {
    public int getAmplifier() {
        return amplifier;
    }
}
