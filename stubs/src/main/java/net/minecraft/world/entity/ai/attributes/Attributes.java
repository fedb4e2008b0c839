// Stand-in for Minecraft's Attributes (not the game's code): the attributes that the mod reads.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes { MOVEMENT_SPEED }
