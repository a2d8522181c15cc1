// Stand-in for Minecraft's Player (not its code): a player standing at a position.
package net.minecraft.world.entity.player;

public abstract class Player {
    /**
     * The position is fixed at construction here, while the game's player moves.
     */
    private final double x;
    private final double y;
    private final double z;

    protected Player(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double distanceToSqr(double otherX, double otherY, double otherZ) {
        double dx = x - otherX;
        double dy = y - otherY;
        double dz = z - otherZ;
        return dx * dx + dy * dy + dz * dz;
    }
}
