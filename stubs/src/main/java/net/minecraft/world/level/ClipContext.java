// Stand-in for Minecraft's ClipContext (not the game's code): a ray from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Mob entity) {
    /** Which block shapes stop the ray: here always the collision shapes. */
    public enum Block { COLLIDER }

    /** Which fluids stop the ray: here none. */
    public enum Fluid { NONE }
}
