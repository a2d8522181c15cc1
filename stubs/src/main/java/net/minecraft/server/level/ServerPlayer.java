// Stand-in for Minecraft's ServerPlayer (not its code): a player as the server sees it.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(double x, double y, double z) {
        super(x, y, z);
    }
}
