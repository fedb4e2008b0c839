// Stand-in for Minecraft's MobEffects (not the game's code): the effects that the mod reads.
package net.minecraft.world.effect;

public enum MobEffects { JUMP_BOOST }
