// Stand-in for Minecraft's FluidTags (not the game's code): the fluid groups that the mod tests.
package net.minecraft.tags;

public final class FluidTags {
    public static final TagKey WATER = new TagKey("water");
    public static final TagKey LAVA = new TagKey("lava");

    private FluidTags() {
    }
}
