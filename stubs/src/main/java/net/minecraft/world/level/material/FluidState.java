// Stand-in for Minecraft's FluidState (not the game's code): the fluid in a block, if any.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey tag) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean is(TagKey fluidTag) {
        return fluidTag.equals(tag);
    }
}
