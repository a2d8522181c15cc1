// Stand-in for Minecraft's CollisionContext (not its code): who asks for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
