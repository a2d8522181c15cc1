// Stand-in for Minecraft's server (not its code): its levels by dimension and its tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    public MinecraftServer() {
        loadLevel(Level.OVERWORLD);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** Null when that dimension is not loaded. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** A new, empty level for the dimension, in place of any loaded one. */
    public ServerLevel loadLevel(ResourceKey<Level> dimension) {
        ServerLevel level = new ServerLevel(dimension);
        levels.put(dimension, level);
        return level;
    }

    public void unloadLevel(ServerLevel level) {
        levels.remove(level.dimension());
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    }

    public void tick() {
        tickCount++;
        levels.values().forEach(ServerLevel::tickTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
