// The host's stand-in (not Minecraft's code, not part of the mod): a short example that plays the
// game's part and sets the mod going. Run it as the README says.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

public final class ExampleHost {
    private static final int GAP_X = 2;

    private ExampleHost() {
    }

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);

        // A stone floor with a one-block-wide gap, two blocks deep, across it.
        var level = new ServerLevel();
        for (int x = -4; x <= 8; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = x == GAP_X ? -2 : 0; y >= -2; y--) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        var zombie = spawn("server zombie", EntityType.ZOMBIE, level, 0.5);
        var pig = spawn("pig", EntityType.PIG, level, -2.5);
        spawn("client zombie", EntityType.ZOMBIE, new Level(), 0.5);

        // As a pathfinder would give it: the path stops at the gap and cannot reach the target.
        var nodes = List.of(new BlockPos(0, 1, 0), new BlockPos(1, 1, 0));
        zombie.getNavigation().moveTo(new Path(nodes, new BlockPos(6, 1, 0), false));
        for (int tick = 0; tick < 60; tick++) {
            zombie.tick();
            pig.tick();
        }
        boolean crossed = zombie.onGround() && zombie.getY() == 1 && zombie.getBoundingBox().minX > GAP_X;
        System.out.printf("server zombie ends at %.2f, %.2f, %.2f; crossed the gap: %b%n",
                zombie.getX(), zombie.getY(), zombie.getZ(), crossed);
    }

    private static Mob spawn(String name, EntityType<Mob> type, Level level, double x) {
        var mob = new Mob(type, level);
        mob.setPos(x, 1, 0.5);
        System.out.println(name + " goals: " + mob.getGoalSelector().getGoals().entrySet().stream()
                .map(goal -> goal.getKey().getClass().getSimpleName() + " at priority " + goal.getValue()).toList());
        return mob;
    }
}
