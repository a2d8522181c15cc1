// Stand-in for Minecraft's VoxelShape (not its code): a shape made of boxes, which keeps its bounds.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(AABB box) {
        this(List.of(box));
    }

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public AABB bounds() {
        return boxes.stream().reduce(AABB::minmax).orElseThrow();
    }
}
