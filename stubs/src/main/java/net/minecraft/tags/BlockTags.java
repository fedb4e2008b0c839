// Stand-in for Minecraft's BlockTags (not the game's code): the block groups that the mod tests.
package net.minecraft.tags;

public final class BlockTags {
    public static final TagKey FIRE = new TagKey("fire");
    public static final TagKey FENCES = new TagKey("fences");
    public static final TagKey WALLS = new TagKey("walls");

    private BlockTags() {
    }
}
