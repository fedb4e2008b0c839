// Stand-in for Minecraft's FenceGateBlock (not the game's code): a gate with collision only while closed.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public static final String OPEN = "open";

    public FenceGateBlock() {
        super(true);
    }
}
