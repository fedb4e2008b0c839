// Stand-in for Minecraft's DoorBlock (not the game's code): a door, a block kind of its own.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock() {
        super(true);
    }
}
