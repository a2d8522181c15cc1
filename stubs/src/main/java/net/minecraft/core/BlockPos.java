// Stand-in for Minecraft's BlockPos (not its code): a block's integer position, packed into a long as the game does.
package net.minecraft.core;

public class BlockPos {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** X in the top 26 bits, then z in 26, then y in the low 12, each two's complement. */
    public long asLong() {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS
                | (long) y & (1L << Y_BITS) - 1;
    }

    /** Shifting each field to the top and back sign-extends it. */
    public static BlockPos of(long packed) {
        return new BlockPos(
                (int) (packed >> (XZ_BITS + Y_BITS)),
                (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << XZ_BITS >> (64 - XZ_BITS)));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(asLong());
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
