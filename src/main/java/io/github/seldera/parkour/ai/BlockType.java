/*
 * Categories that BlockTypes assigns to one block position for jump planning.
 */
package io.github.seldera.parkour.ai;

public enum BlockType {
    OPEN,
    BLOCKED,
    SOLID_OBSTACLE,
    PASSABLE_OBSTACLE,
    WALKABLE;
}
