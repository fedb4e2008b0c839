// Stand-in for Minecraft's LeavesBlock (not the game's code): leaves, a block kind of its own.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock() {
        super(true);
    }
}
