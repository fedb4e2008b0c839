// Stand-in for Minecraft's Mob (not the game's code): goals, a navigation that holds a path, and a
// plain physics step, not Minecraft's: just enough to walk to an edge, leap and land.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Mob {
    private static final double GRAVITY = 0.08;
    private static final double JUMP_VELOCITY = 0.42;
    private static int nextId;

    protected final GoalSelector goalSelector;
    public int tickCount;
    private final EntityType<? extends Mob> type;
    private final Level level;
    private final int id = nextId++;
    private final Random random = new Random();
    private final PathNavigation navigation = new PathNavigation();
    private final MoveControl moveControl = new MoveControl();
    private final JumpControl jumpControl = new JumpControl();
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround;
    private Vec3 wantedPosition;
    private double wantedSpeed;
    private boolean jumping;

    public Mob(EntityType<? extends Mob> type, Level level) {
        this.type = type;
        this.level = level;
        this.goalSelector = new GoalSelector();
    }

    /** Holds a path; nothing walks it. */
    public class PathNavigation {
        private Path path;

        public void moveTo(Path newPath) {
            path = newPath;
        }

        public Path getPath() {
            return path;
        }

        public boolean isInProgress() {
            return path != null;
        }

        public BlockPos getTargetPos() {
            return path == null ? null : path.getTarget();
        }

        public void stop() {
            path = null;
        }
    }

    public class MoveControl {
        public void setWantedPosition(double x, double y, double z, double speed) {
            wantedPosition = new Vec3(x, y, z);
            wantedSpeed = speed;
        }
    }

    public class JumpControl {
        public void jump() {
            jumping = true;
        }
    }

    /** Runs the goals, then one physics step; a wanted position or a jump acts only on the ground. */
    public void tick() {
        tickCount++;
        goalSelector.tick();
        if (onGround && wantedPosition != null) {
            var toWanted = new Vec3(wantedPosition.x - getX(), 0, wantedPosition.z - getZ());
            double step = Math.min(toWanted.length(), wantedSpeed * getAttributeValue(Attributes.MOVEMENT_SPEED));
            deltaMovement = toWanted.normalize().scale(step).add(0, deltaMovement.y, 0);
        }
        if (onGround && jumping) {
            var boost = getEffect(MobEffects.JUMP_BOOST);
            double y = JUMP_VELOCITY + (boost == null ? 0 : 0.1 * (boost.getAmplifier() + 1));
            deltaMovement = new Vec3(deltaMovement.x, y, deltaMovement.z);
        }
        wantedPosition = null;
        jumping = false;
        move();
    }

    /** Falling through the top of a block with collision under the box lands the mob there. */
    private void move() {
        double fromY = position.y;
        position = position.add(deltaMovement);
        onGround = false;
        // Only falling is checked against blocks: rising and sideways moves pass through them,
        // unlike Minecraft, which collides on every axis.
        if (deltaMovement.y <= 0) {
            var box = getBoundingBox();
            for (int top = (int) Math.floor(fromY); top >= position.y && !onGround; top--) {
                for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
                    for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                        var below = new BlockPos(x, top - 1, z);
                        onGround |= !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
                    }
                }
                if (onGround) {
                    position = new Vec3(position.x, top, position.z);
                }
            }
        }
        // Landing zeroes all motion, and in the air x and z carry over with no drag, unlike
        // Minecraft, which applies ground friction and air drag.
        deltaMovement = onGround ? new Vec3(0, 0, 0) : deltaMovement.add(0, -GRAVITY, 0);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
    }

    public MobEffectInstance getEffect(MobEffects effect) {
        return effects.get(effect);
    }

    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    public Level level() {
        return level;
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * Always true in this stub; in Minecraft it turns false once the mob has died.
     */
    public boolean isAlive() {
        return true;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public AABB getBoundingBox() {
        double half = type.width / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.height, getZ() + half);
    }

    public float getBbWidth() {
        return type.width;
    }

    public float getBbHeight() {
        return type.height;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 velocity) {
        deltaMovement = velocity;
    }

    public EntityType<? extends Mob> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * The attribute argument is ignored, and the type's movement speed comes back for any
     * attribute, unlike Minecraft, which reads the mob's own attribute value.
     */
    public double getAttributeValue(Attributes attribute) {
        return type.movementSpeed;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }
}
