// Stand-in for Create's Carriage (not its code): one carriage and where it is.
package com.simibubi.create.content.trains.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Carriage {
    private ResourceKey<Level> dimension;
    private BlockPos position;

    public void moveTo(ResourceKey<Level> dimension, BlockPos position) {
        this.dimension = dimension;
        this.position = position;
    }

    /** Empty when the carriage is not in that dimension. */
    public Optional<BlockPos> getPositionInDimension(ResourceKey<Level> dimension) {
        return dimension.equals(this.dimension) ? Optional.of(position) : Optional.empty();
    }
}
