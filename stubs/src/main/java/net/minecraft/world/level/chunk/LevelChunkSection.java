// Stand-in for Minecraft's LevelChunkSection (not its code): 16 x 16 x 16 block states and the palette of those ever set.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    /** Like the game's palette, it keeps a state after its last block is gone. */
    private final Set<BlockState> palette = new HashSet<>();
    private int nonAirCount;

    public LevelChunkSection() {
        Arrays.fill(states, Blocks.AIR.defaultBlockState());
        palette.add(Blocks.AIR.defaultBlockState());
    }

    public boolean hasOnlyAir() {
        return nonAirCount == 0;
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        return palette.stream().anyMatch(predicate);
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[index(x, y, z)];
    }

    /** Local coordinates 0 to 15; returns the state it replaced. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int index = index(x, y, z);
        BlockState old = states[index];
        states[index] = state;
        palette.add(state);
        nonAirCount += (state.is(Blocks.AIR) ? 0 : 1) - (old.is(Blocks.AIR) ? 0 : 1);
        return old;
    }

    private static int index(int x, int y, int z) {
        return y << 8 | z << 4 | x;
    }
}
