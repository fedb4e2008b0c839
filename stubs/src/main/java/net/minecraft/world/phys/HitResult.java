// Stand-in for Minecraft's HitResult (not the game's code): what a ray met.
package net.minecraft.world.phys;

public record HitResult(Type type) {
    public enum Type { MISS, BLOCK }

    public Type getType() {
        return type;
    }
}
