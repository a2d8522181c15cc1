// Stand-in for Create's GlobalStation (not its code): a station's name and the block that marks it.
package com.simibubi.create.content.trains.station;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class GlobalStation {
    public String name;
    private final ResourceKey<Level> dimension;
    private final BlockPos blockEntityPos;

    public GlobalStation(String name, ResourceKey<Level> dimension, BlockPos blockEntityPos) {
        this.name = name;
        this.dimension = dimension;
        this.blockEntityPos = blockEntityPos;
    }

    public BlockPos getBlockEntityPos() {
        return blockEntityPos;
    }

    public ResourceKey<Level> getBlockEntityDimension() {
        return dimension;
    }
}
