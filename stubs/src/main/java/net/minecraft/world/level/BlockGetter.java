// Stand-in for Minecraft's BlockGetter (not its code): what a block's shape may look at.
package net.minecraft.world.level;

public interface BlockGetter {
}
