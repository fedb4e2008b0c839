/*
 * Lets a mob jump across gaps or hazards toward its navigation target when ordinary pathing cannot
 * reach it or its path crosses an obstacle. canUse samples the ground ahead for an edge where
 * walkable ground meets a gap, then picks a landing spot and the speed needed and stores the plan
 * in jump. tick walks the mob to the edge and leaps, then steers it in the air while airTicks
 * counts down. The goal stays active while a jump is pending or airTicks is positive, and stop
 * clears both.
 */
package io.github.seldera.parkour.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class JumpToTargetGoal extends Goal {

    /**
     * Targets closer than this many blocks are left to ordinary movement.
     */
    private static final double MIN_TARGET_DISTANCE = 1.5;
    private static final double CLEARANCE_ABOVE_HEAD = 1.0;
    /**
     * Upper bound on how many ticks mid-air steering lasts after a leap.
     */
    private static final int AIR_CONTROL_TICKS = 40;
    private static final double EDGE_DETECTION_DISTANCE = 2.0;
    private static final int DETECTION_POINTS = 16;
    private static final double MOVE_SPEED = 1.0;
    private static final double AIR_MOVE_SPEED = 5.0;
    /**
     * Serves three roles: the downward acceleration in the flight-time estimate, the small upward
     * kick for a leap without a jump, and the vertical-speed threshold in leapTowards.
     */
    private static final double GRAVITY = 0.1;
    private static final double Y_VELOCITY_SCALE = 1.53;
    private static final double JUMP_NOISE = 0.1;
    /**
     * Ticks allowed for walking to the edge before the planned jump is dropped.
     */
    private static final int MAX_TICKS_TO_REACH_EDGE = 40;
    /**
     * Enabled by starting the game with the system property parkour.debug set to true.
     */
    private static final boolean DEBUG = Boolean.getBoolean("parkour.debug");

    private final Mob mob;
    /**
     * Planned jump the mob is still walking toward; it becomes null once the leap happens or the
     * approach is aborted.
     */
    private Jump jump;
    /**
     * Counts down from AIR_CONTROL_TICKS after a leap, and while it is positive tick steers
     * instead of approaching.
     */
    private int airTicks;
    /**
     * The jump just executed, kept so steerInAir still has its direction after jump has been
     * cleared.
     */
    private Jump currentAirJump;

    /**
     * One planned leap: the take-off point, the horizontal direction to the landing corner, the
     * horizontal speed to apply, and the vertical effort (0 to step off without jumping, otherwise
     * the mob's full jump speed), plus the number of ticks spent approaching.
     */
    private static final class Jump {
        final double horizontalVelocity;
        final double verticalEffort;
        final Vec3 direction;
        final Vec3 edgePos;
        int ticksAttempted;

        Jump(double horizontalVelocity, double verticalEffort, Vec3 direction, Vec3 edgePos) {
            this.horizontalVelocity = horizontalVelocity;
            this.verticalEffort = verticalEffort;
            this.direction = direction;
            this.edgePos = edgePos;
        }
    }

    public JumpToTargetGoal(Mob mob) {
        this.mob = mob;
        // Claiming MOVE and JUMP keeps other goals that need those flags from running alongside
        // this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // A flight in progress or a pending approach keeps the goal usable without replanning.
        if (airTicks > 0) return true;
        if (jump != null) return true;

        if (!mob.onGround()) return false;

        var path = mob.getNavigation().getPath();
        if (path == null) return false;

        boolean obstacleOnPath = false;
        // Only nodes not yet reached are checked for a position classified as a gap or hazard.
        for (int i = path.getNextNodeIndex(); i < path.getNodeCount(); i++) {
            var type = BlockTypes.of(mob.level(), path.getNode(i).asBlockPos());
            if (type == BlockType.PASSABLE_OBSTACLE || type == BlockType.SOLID_OBSTACLE) {
                obstacleOnPath = true;
                break;
            }
        }

        // When navigation is running, can reach its target and crosses no obstacle, ordinary path
        // following stays in charge.
        if (mob.getNavigation().isInProgress() && path.canReach() && !obstacleOnPath) return false;

        var targetPos = mob.getNavigation().getTargetPos();
        if (targetPos == null) return false;

        var target = Vec3.atBottomCenterOf(targetPos);
        if (target.distanceTo(mob.position()) < MIN_TARGET_DISTANCE) return false;

        // findJump returns null when no direction yields a usable edge and landing, and then the
        // goal does not start.
        jump = findJump(target);
        if (DEBUG && jump != null) {
            debug("plan edge=%.2f,%.2f dir=%.2f,%.2f vel=%.3f effort=%.2f",
                    jump.edgePos.x, jump.edgePos.z, jump.direction.x, jump.direction.z, jump.horizontalVelocity, jump.verticalEffort);
        }
        return jump != null;
    }

    @Override
    public boolean canContinueToUse() {
        return airTicks > 0 || jump != null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void stop() {
        jump = null;
        airTicks = 0;
    }

    @Override
    public void tick() {
        if (airTicks > 0) {
            steerInAir();
            return;
        }
        if (jump == null) return;

        // After 40 ticks without reaching the edge, the plan is dropped and navigation stopped;
        // the goal then ends, and canUse may plan afresh later.
        if (++jump.ticksAttempted > MAX_TICKS_TO_REACH_EDGE) {
            if (DEBUG) debug("abort: edge not reached in %d ticks", MAX_TICKS_TO_REACH_EDGE);
            mob.getNavigation().stop();
            jump = null;
            return;
        }

        if (!atEdge(jump)) {
            // Steers straight at the take-off point through the move control rather than the path
            // navigator.
            mob.getMoveControl().setWantedPosition(jump.edgePos.x, jump.edgePos.y, jump.edgePos.z, MOVE_SPEED);
            return;
        }

        leap(jump);
    }

    /**
     * The edge counts as reached when the mob stands in the edge's block or has crossed the line
     * through the edge perpendicular to the jump direction. For example, direction (1, 0), edge x
     * 10.5 and mob x 10.6 give along 0.1, so the mob is at the edge.
     */
    private boolean atEdge(Jump jump) {
        if (mob.blockPosition().equals(BlockPos.containing(jump.edgePos))) return true;
        // Past the edge once the offset from it points along the jump direction.
        double along = (mob.getX() - jump.edgePos.x) * jump.direction.x
                + (mob.getZ() - jump.edgePos.z) * jump.direction.z;
        return along >= 0;
    }

    /**
     * Applies a horizontal speed jittered by up to 10 percent either way. A small upward kick is
     * added only when no real jump is planned; otherwise the jump control supplies the vertical
     * speed. Navigation is stopped so the navigator issues no movement of its own, and the plan
     * moves from jump to currentAirJump as airTicks starts counting.
     */
    private void leap(Jump jump) {
        if (DEBUG) debug("leap");
        double noise = (mob.getRandom().nextDouble() * 2 - 1) * JUMP_NOISE;
        leapTowards(mob.position().add(jump.direction),
                jump.horizontalVelocity * (1 + noise),
                jump.verticalEffort > 0 ? 0 : GRAVITY);
        if (jump.verticalEffort > 0) {
            mob.getJumpControl().jump();
        }
        mob.getNavigation().stop();
        currentAirJump = jump;
        airTicks = AIR_CONTROL_TICKS;
        this.jump = null;
    }

    private void steerInAir() {
        // Right after a leap airTicks is 40. The first two calls leave 39 and 38, which pass the
        // ground check below; from the third call (37) on, touching the ground ends the flight.
        airTicks--;

        // The first two ticks are allowed on the ground so the mob can take off.
        if (!mob.isAlive() || (mob.onGround() && airTicks < AIR_CONTROL_TICKS - 2)) {
            airTicks = 0;
            return;
        }

        // Each tick the move target is placed three blocks ahead along the jump direction at
        // AIR_MOVE_SPEED, so it stays ahead of the mob.
        var movePos = mob.position().add(currentAirJump.direction.scale(3));
        if (!mob.onGround()) {
            mob.getMoveControl().setWantedPosition(movePos.x, movePos.y, movePos.z, AIR_MOVE_SPEED);
        }
    }

    /**
     * Prefixes the mob's type path, entity id and tick count; every caller checks DEBUG first.
     */
    private void debug(String fmt, Object... args) {
        System.out.printf("[parkour] %s#%d t=%d pos=%.2f,%.2f,%.2f %s%n",
                EntityType.getKey(mob.getType()).getPath(), mob.getId(), mob.tickCount,
                mob.getX(), mob.getY(), mob.getZ(), String.format(fmt, args));
    }

    /**
     * Adds a horizontal push of the given speed toward target to the current motion, including its
     * vertical part, then scales the sum down so its length is at most horizontalVelocity. The
     * extra yVelocity is added only while the mob rises slower than GRAVITY. For example, motion
     * (0.1, 0, 0), push (0.3, 0, 0) and limit 0.3 give a sum of 0.4, which is scaled by 0.75 back
     * to 0.3.
     */
    private void leapTowards(Vec3 target, double horizontalVelocity, double yVelocity) {
        var dir = target.subtract(mob.position()).normalize();
        var leap = new Vec3(dir.x, 0, dir.z).normalize().scale(horizontalVelocity);

        var velocity = mob.getDeltaMovement();
        double clampedY = velocity.y < GRAVITY ? yVelocity : 0;

        var horizontal = velocity.add(leap.x, 0, leap.z);
        // A zero-length sum gives an infinite scale, so it is left unchanged.
        double scale = horizontalVelocity / horizontal.length();
        if (scale < 1) {
            horizontal = horizontal.scale(scale);
        }

        mob.setDeltaMovement(horizontal.add(0, clampedY, 0));
    }

    /**
     * Tries 19 directions, from 45 degrees one side of the target to 45 degrees the other in
     * 5-degree steps, and returns the first plan found.
     */
    private Jump findJump(Vec3 target) {
        var toTarget = target.subtract(mob.position());
        var targetDirection = new Vec3(toTarget.x, 0, toTarget.z).normalize();

        for (int angle = -45; angle <= 45; angle += 5) {
            var jumpDirection = targetDirection.yRot((float) Math.toRadians(angle));
            // Skips a direction the mob already moves against: the sum is shorter exactly when the
            // squared motion plus twice its dot product with the direction is negative.
            if (mob.getDeltaMovement().add(jumpDirection).lengthSqr() < jumpDirection.lengthSqr()) {
                continue;
            }

            var start = mob.position();
            var end = start.add(jumpDirection.scale(EDGE_DETECTION_DISTANCE));

            var points = new ArrayList<Vec3>(DETECTION_POINTS);
            var types = new ArrayList<BlockType>(DETECTION_POINTS);
            // Samples 16 evenly spaced points over the next two blocks, about 0.13 blocks apart,
            // and classifies the block each point falls in.
            for (int i = 0; i < DETECTION_POINTS; i++) {
                var p = start.lerp(end, (double) i / (DETECTION_POINTS - 1));
                points.add(p);
                types.add(BlockTypes.of(mob.level(), BlockPos.containing(p)));
            }

            // The edge is the first sample where walkable ground gives way to a passable gap; a
            // solid obstacle there is not an edge. walkableRun also requires two consecutive
            // walkable samples somewhere on the line.
            int edge = -1;
            boolean walkableRun = false;
            for (int i = 0; i + 1 < types.size(); i++) {
                if (edge < 0 && types.get(i) == BlockType.WALKABLE && types.get(i + 1) == BlockType.PASSABLE_OBSTACLE) {
                    edge = i + 1;
                }
                if (types.get(i) == BlockType.WALKABLE && types.get(i + 1) == BlockType.WALKABLE) {
                    walkableRun = true;
                }
            }

            if (edge >= 0 && walkableRun) {
                var jump = planJump(points.get(edge), jumpDirection);
                if (jump != null) {
                    return jump;
                }
            }
        }
        return null;
    }

    /**
     * Tries landing spots beyond the edge, nearest first, and builds the jump from the first
     * candidate that has ground and a collision shape. That candidate settles the outcome: a
     * blocked clearance ray or an unreachable speed returns null rather than trying farther
     * offsets.
     */
    private Jump planJump(Vec3 actorPos, Vec3 targetDirection) {
        double maxYVelocity = jumpVelocity();
        int maxJumpHeight = (int) (maxYVelocity * 4.0);
        double maxHorizontalVelocity = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * MOVE_SPEED;

        var level = mob.level();
        for (int[] offset : jumpOffsets(maxHorizontalVelocity)) {
            int x = offset[0], y = offset[1];
            // x adds blocks beyond the first block past the edge, and y lets the ground search
            // start y blocks lower.
            var jumpToPos = actorPos.add(targetDirection.scale(1 + x));
            var blockPos = BlockPos.containing(jumpToPos);

            var groundHeight = findGroundAt(blockPos, y, maxJumpHeight);
            if (groundHeight == null) continue;

            var walkablePos = new BlockPos(blockPos.getX(), groundHeight, blockPos.getZ());
            var shape = level.getBlockState(walkablePos).getCollisionShape(level, walkablePos);

            var base = Vec3.atLowerCornerOf(walkablePos);
            // The actor position is made relative to the block so it matches the shape's local
            // coordinates; an empty shape yields no corner and the candidate is skipped.
            var corner = closestCorner(actorPos.subtract(base), shape, 16);
            if (corner == null) continue;

            corner = corner.add(base);
            var horizontalJumpPos = new Vec3(corner.x, actorPos.y, corner.z);

            double jumpLength = horizontalJumpPos.subtract(actorPos).length() - mob.getBbWidth() * 0.5;
            var direction = horizontalJumpPos.subtract(actorPos).normalize();

            if (!hasClearance(actorPos, jumpLength, targetDirection)) {
                return null;
            }

            double blockHeight = shape.isEmpty() ? 0 : shape.bounds().maxY;
            // This is the landing surface's height relative to take-off. A full block at y 63
            // under a take-off at y 64 gives 63 + 1 - 64 = 0.
            double jumpHeight = groundHeight + blockHeight - actorPos.y;

            // Stepping off without jumping is tried first; a full jump is used only when stepping
            // off would need at least the mob's movement speed.
            for (double effort : new double[]{0, maxYVelocity}) {
                double xVelocity = requiredHorizontalVelocity(jumpLength, jumpHeight, effort);
                if (xVelocity < maxHorizontalVelocity) {
                    return new Jump(xVelocity, effort, direction, actorPos);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Lists (extra distance, drop allowance) pairs whose sum is at most 3, 4 or 5, depending on
     * movement speed, ordered by that sum. The sort is stable, so ties keep lower distance first.
     * Below speed 0.24 this gives 10 pairs, starting (0,0), (0,1), (1,0), (0,2), (1,1), (2,0).
     */
    private static List<int[]> jumpOffsets(double maxHorizontalVelocity) {
        int steps = maxHorizontalVelocity < 0.24 ? 3 : maxHorizontalVelocity < 0.3 ? 4 : 5;
        var offsets = new ArrayList<int[]>();
        for (int d = 0; d <= steps; d++) {
            for (int y = 0; y <= steps - d; y++) {
                offsets.add(new int[]{d, y});
            }
        }
        offsets.sort((a, b) -> Integer.compare(a[0] + a[1], b[0] + b[1]));
        return offsets;
    }

    // Solves the flight time to the landing height from the quadratic and divides the distance by it.
    private static double requiredHorizontalVelocity(double jumpLength, double jumpHeight, double yVelocity) {
        // Height after t is modeled as v·t − GRAVITY·t², so landing at jumpHeight needs v² −
        // 4·GRAVITY·jumpHeight to be non-negative; otherwise the height is out of reach and the
        // root is NaN.
        double scaledYVelocity = yVelocity * Y_VELOCITY_SCALE;
        double root = Math.sqrt(scaledYVelocity * scaledYVelocity - 4 * -jumpHeight * -GRAVITY);
        if (Double.isNaN(root)) return Double.POSITIVE_INFINITY;

        // For v ≥ 0 this takes the later root, (v + root) / (2·GRAVITY), which is landing on the
        // way down. Stepping off (v = 0) to one block lower gives root ≈ 0.632 and time ≈ 3.16, so
        // a 2-block gap needs ≈ 0.63. A full jump (0.42 × 1.53 ≈ 0.643) gives time ≈ 7.72 and
        // needs ≈ 0.26. A level landing with v = 0 gives time 0, so infinity.
        double numerator = -scaledYVelocity > 0 ? -scaledYVelocity + root : -scaledYVelocity - root;
        double time = numerator / (-GRAVITY * 2);
        if (time == 0) return Double.POSITIVE_INFINITY;

        return jumpLength / time;
    }

    /**
     * Scans from height blocks below pos up to maxJumpHeight above for the first WALKABLE space
     * and returns the y of the block under it. For example, pos y 64, height 1 and a walkable
     * space at 63 return 62; the result is null when nothing in range is walkable.
     */
    private Integer findGroundAt(BlockPos pos, int height, int maxJumpHeight) {
        for (int i = -height; i <= maxJumpHeight; i++) {
            if (BlockTypes.of(mob.level(), pos.above(i)) == BlockType.WALKABLE) {
                return i + pos.getY() - 1;
            }
        }
        return null;
    }

    /**
     * Casts a collider ray one block above the head along the direction for the jump length,
     * ignoring fluids; any block hit rejects the jump.
     */
    private boolean hasClearance(Vec3 actorPos, double jumpLength, Vec3 direction) {
        var start = actorPos.add(0, mob.getBbHeight() + CLEARANCE_ABOVE_HEAD, 0);
        var end = start.add(direction.scale(jumpLength));
        var hit = mob.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
        return hit.getType() == HitResult.Type.MISS;
    }

    private double jumpVelocity() {
        // A factor of 1 gives 0.42, and each Jump Boost level (amplifier + 1) adds 0.1.
        double velocity = 0.42 * jumpFactor();
        var boost = mob.getEffect(MobEffects.JUMP_BOOST);
        if (boost != null) {
            velocity += 0.1 * (boost.getAmplifier() + 1);
        }
        return velocity;
    }

    /**
     * Uses the factor of the block at the feet unless it is 1, in which case the block just under
     * the bounding box decides.
     */
    private double jumpFactor() {
        var level = mob.level();
        float atFeet = level.getBlockState(mob.blockPosition()).getBlock().getJumpFactor();
        var below = BlockPos.containing(mob.getX(), mob.getBoundingBox().minY - 0.5000001, mob.getZ());
        float underFeet = level.getBlockState(below).getBlock().getJumpFactor();
        return atFeet == 1 ? underFeet : atFeet;
    }

    /**
     * Collects eight top-face points per box and shuffles them with a seed from the mob's random
     * source, then returns the nearest among the first maxSamples. With more than two boxes only a
     * random subset is compared, and a shape with no boxes gives null.
     */
    private Vec3 closestCorner(Vec3 point, VoxelShape shape, int maxSamples) {
        var corners = new ArrayList<Vec3>();
        for (var box : shape.toAabbs()) {
            addTopCornersAndEdges(box, corners);
        }
        Collections.shuffle(corners, new Random(mob.getRandom().nextLong()));

        Vec3 best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < Math.min(maxSamples, corners.size()); i++) {
            double d = corners.get(i).distanceToSqr(point);
            if (d < bestDist) {
                bestDist = d;
                best = corners.get(i);
            }
        }
        return best;
    }

    /**
     * Adds the four top corners and the midpoints of the four top edges, all at the box's maxY.
     */
    private static void addTopCornersAndEdges(AABB box, List<Vec3> out) {
        double halfX = box.getXsize() * 0.5;
        double halfZ = box.getZsize() * 0.5;
        out.add(new Vec3(box.minX, box.maxY, box.minZ));
        out.add(new Vec3(box.maxX, box.maxY, box.minZ));
        out.add(new Vec3(box.minX, box.maxY, box.maxZ));
        out.add(new Vec3(box.maxX, box.maxY, box.maxZ));
        out.add(new Vec3(box.minX + halfX, box.maxY, box.minZ));
        out.add(new Vec3(box.minX, box.maxY, box.minZ + halfZ));
        out.add(new Vec3(box.maxX, box.maxY, box.minZ + halfZ));
        out.add(new Vec3(box.minX + halfX, box.maxY, box.maxZ));
    }
}
