// Stand-in for Minecraft's Blocks (not the game's code): the blocks that the mod's rules name,
// and air and stone to build a level with.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;

public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block SWEET_BERRY_BUSH = new Block(false);
    public static final Block CACTUS = new Block(true);
    public static final Block HONEY_BLOCK = new Block(true).jumpFactor(0.5f);
    public static final Block MAGMA_BLOCK = new Block(true);
    public static final Block FIRE = new Block(false, BlockTags.FIRE);
    /**
     * Its default state is unlit here, while the game's campfire defaults to lit.
     */
    public static final Block CAMPFIRE = new CampfireBlock();
    public static final Block WATER = new Block(false).fluid(FluidTags.WATER);
    public static final Block LAVA = new Block(false).fluid(FluidTags.LAVA);
    public static final Block OAK_FENCE = new Block(true, BlockTags.FENCES);
    public static final Block COBBLESTONE_WALL = new Block(true, BlockTags.WALLS);
    public static final Block OAK_FENCE_GATE = new FenceGateBlock();
    public static final Block OAK_LEAVES = new LeavesBlock();
    public static final Block OAK_DOOR = new DoorBlock();

    private Blocks() {
    }
}
