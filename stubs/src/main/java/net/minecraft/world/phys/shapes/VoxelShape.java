// Stand-in for Minecraft's VoxelShape (not the game's code): a collision shape of one box, or empty.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB box) {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public List<AABB> toAabbs() {
        return isEmpty() ? List.of() : List.of(box);
    }

    public boolean isEmpty() {
        return box == null;
    }

    public AABB bounds() {
        return box;
    }
}
