// Stand-in for Minecraft's TagKey (not the game's code): names a group of blocks or fluids.
package net.minecraft.tags;

public record TagKey(String name) {
}
