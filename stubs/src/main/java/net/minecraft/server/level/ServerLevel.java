// Stand-in for Minecraft's ServerLevel (not the game's code): the level that runs mob AI.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
