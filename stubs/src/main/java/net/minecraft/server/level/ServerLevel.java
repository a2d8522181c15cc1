// Stand-in for Minecraft's ServerLevel (not its code): a flat dimension's loaded chunks, players, clock and block changes.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** The host adds players here. */
    public List<ServerPlayer> players() {
        return players;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    /** No player gets a sound of their own here: it is heard once, whoever the source player. */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        hear(sound, x, y, z, volume);
    }

    /** Loads the chunk, generating it first: the bottom section is stone, the rest air. */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(chunkX, chunkZ));
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            LevelChunkSection bottom = chunk.getSections()[0];
            for (int i = 0; i < 4096; i++) {
                bottom.setBlockState(i & 15, i >> 8, i >> 4 & 15, Blocks.STONE.defaultBlockState());
            }
            loadChunk(chunk);
        }
        return chunk;
    }

    /** A chunk read from disk, or just generated, joins the level. */
    public void loadChunk(LevelChunk chunk) {
        chunks.put(chunk.getPos().toLong(), chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
    }

    public void unloadChunk(ChunkPos pos) {
        LevelChunk chunk = chunks.remove(pos.toLong());
        if (chunk != null) {
            NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
        }
    }

    /** The old block hears that it is removed, then the new one that it is placed. */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state);
        if (old != state) {
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
        }
    }
}
