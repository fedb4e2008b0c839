// Stand-in for Minecraft's CampfireBlock (not the game's code): a campfire, lit or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlock extends Block {
    public static final String LIT = "lit";

    public CampfireBlock() {
        super(true);
    }

    public static boolean isLitCampfire(BlockState state) {
        return state.getBlock() instanceof CampfireBlock && state.getValue(LIT);
    }
}
