// Stand-in for Minecraft's Shapes (not its code): joins shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        // Only lists the boxes together; Minecraft merges shapes by boolean OR.
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape other : others) {
            boxes.addAll(other.toAabbs());
        }
        return new VoxelShape(boxes);
    }
}
