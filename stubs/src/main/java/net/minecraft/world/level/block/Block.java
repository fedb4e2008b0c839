// Stand-in for Minecraft's Block (not the game's code): a kind of block, its collision, jump
// factor, fluid and tags.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Collision and tags are fixed constructor arguments here, whereas Minecraft builds a Block from
 * its behaviour properties and takes tags from the registry.
 */
public class Block {
    private final boolean collides;
    private final Set<TagKey> tags;
    private final BlockState defaultState = new BlockState(this, Map.of());
    private float jumpFactor = 1;
    private FluidState fluid = FluidState.EMPTY;

    public Block(boolean collides, TagKey... tags) {
        this.collides = collides;
        this.tags = Set.of(tags);
    }

    Block jumpFactor(float factor) {
        jumpFactor = factor;
        return this;
    }

    Block fluid(TagKey fluidTag) {
        fluid = new FluidState(fluidTag);
        return this;
    }

    public float getJumpFactor() {
        return jumpFactor;
    }

    public boolean collides() {
        return collides;
    }

    public boolean hasTag(TagKey tag) {
        return tags.contains(tag);
    }

    public FluidState fluid() {
        return fluid;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
