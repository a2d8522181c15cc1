/*
 * Runs a two-carriage train past two flag signals and checks which sounds play on the server. The
 * red signal sits in a chunk that is loaded whole, while the blue one is placed into the level
 * afterwards, so both ways a signal gets indexed are covered. Later passes break the blue signal,
 * unload and reload the chunk, and finally unload and reload the overworld.
 */
package com.lorvavex.create_mtg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.Train;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class TracksideBlockSoundHandlerTest {
    /**
     * Each signal plays its own sound at its block centre, 8.5 and 100.5 on x with 8.5 on z, at
     * volume 100.
     */
    private static final PlayedSound RED = new PlayedSound("create_mtg:belongings_before_leaving", 8.5, 1.5, 8.5, 100.0F);
    private static final PlayedSound BLUE = new PlayedSound("create_mtg:board_closing", 100.5, 1.5, 8.5, 100.0F);

    private final MinecraftServer server = new MinecraftServer();
    private final Carriage front = new Carriage();
    private final Carriage back = new Carriage();

    private static BlockState state(String name) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, name)).defaultBlockState();
    }

    /** Runs the train east along z, one block a tick, over 220 ticks: longer than a signal's cooldown. */
    private List<PlayedSound> pass(int z) {
        ServerLevel level = server.overworld();
        // Counting first lets the pass return only its own sounds, as a view over the level's
        // list.
        int before = level.sounds.size();
        for (int x = -100; x < 120; x++) {
            front.moveTo(Level.OVERWORLD, new BlockPos(x, 1, z));
            back.moveTo(Level.OVERWORLD, new BlockPos(x - 5, 1, z));
            server.tick();
        }
        return level.sounds.subList(before, level.sounds.size());
    }

    @Test
    void aPassingTrainSoundsEachIndexedSignalOnceUntilItIsGone() throws Exception {
        ModLoader.load();
        ServerLevel level = server.overworld();
        LevelChunk savedChunk = new LevelChunk(level, new ChunkPos(0, 0));
        savedChunk.setBlockState(new BlockPos(8, 1, 8), state("train_signal_red"));
        level.loadChunk(savedChunk);
        level.setBlockAndUpdate(new BlockPos(100, 1, 8), state("train_signal_blue"));
        UUID id = UUID.randomUUID();
        Create.RAILWAYS.trains.put(id, new Train(id, Component.literal("Test train"), List.of(front, back)));

        // The signals stand at z = 8: a train at z = 14 is 6 blocks off and sets off nothing,
        // while at z = 12 it is 4 off and each signal plays once, in x order.
        assertEquals(List.of(), pass(14), "6 blocks off");
        assertEquals(List.of(RED, BLUE), pass(12));

        level.setBlockAndUpdate(new BlockPos(100, 1, 8), Blocks.AIR.defaultBlockState());
        level.unloadChunk(savedChunk.getPos());
        // Both signals are now gone from the index: blue by breaking, red with its chunk.
        assertEquals(List.of(), pass(12), "broken, and chunk unloaded");

        level.loadChunk(savedChunk);
        // Reloading the chunk brings red back alone; blue stays air.
        assertEquals(List.of(RED), pass(12));
        server.unloadLevel(level);
        server.loadLevel(Level.OVERWORLD);
        assertEquals(List.of(), pass(12), "level unloaded");
    }
}
