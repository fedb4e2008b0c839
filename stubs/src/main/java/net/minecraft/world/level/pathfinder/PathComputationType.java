// Stand-in for Minecraft's PathComputationType (not the game's code): how a path moves.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { LAND }
