// Stand-in for Minecraft's EntityType (not the game's code): a mob kind with its id, size and speed.
package net.minecraft.world.entity;

public final class EntityType<T extends Mob> {
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", 0.6f, 1.95f, 0.23);
    public static final EntityType<Mob> SPIDER = new EntityType<>("spider", 1.4f, 0.9f, 0.3);
    public static final EntityType<Mob> PIG = new EntityType<>("pig", 0.9f, 0.9f, 0.25);
    public static final EntityType<Mob> IRON_GOLEM = new EntityType<>("iron_golem", 1.4f, 2.7f, 0.25);

    final Key key;
    final float width;
    final float height;
    /**
     * Speed is kept on the type here; in Minecraft it is an attribute of each mob, not a field of
     * EntityType.
     */
    final double movementSpeed;

    private EntityType(String path, float width, float height, double movementSpeed) {
        this.key = new Key("minecraft", path);
        this.width = width;
        this.height = height;
        this.movementSpeed = movementSpeed;
    }

    public static Key getKey(EntityType<?> type) {
        return type.key;
    }

    public record Key(String namespace, String path) {
        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return namespace + ":" + path;
        }
    }
}
