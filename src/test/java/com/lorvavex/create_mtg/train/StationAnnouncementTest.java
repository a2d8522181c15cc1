/*
 * Checks both station announcements through paired server and client ticks. An arrival plays
 * this_is at the box, speaks the station name and plays mind_the_gap; a departure plays this_is_a
 * and line_train at the players' spot and speaks the train's name. Each test moves the train only
 * by setting its station, speed and destination between checks. The level is unloaded and the
 * static train map and spoken list are cleared after each test, so one test's state does not carry
 * into the next; the box and players are placed again before it.
 */
package com.lorvavex.create_mtg.train;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvavex.create_mtg.CreateMTG;
import com.mojang.text2speech.Narrator;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Level.PlayedSound;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The box stands at the origin; the station 8 blocks across and 3 up from it, at the edge of the
 * search; the client's player 50 blocks from the box.
 */
class StationAnnouncementTest {
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = Minecraft.getInstance();
    /**
     * Stands at (0, 1, 50), the same spot as the client's player, which is where departure sounds
     * play.
     */
    private final ServerPlayer nearPlayer = new ServerPlayer(0, 1, 50);
    private final GlobalStation station = new GlobalStation("Žilina-Záriečie", Level.OVERWORLD, new BlockPos(8, 4, -8));
    private final Train train = new Train(UUID.randomUUID(), Component.literal("Express 7"), List.of());

    @BeforeAll
    static void load() throws Exception {
        ModLoader.load();
    }

    @BeforeEach
    void placeBoxAndPlayers() {
        server.overworld().setBlockAndUpdate(new BlockPos(0, 1, 0),
                BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "announcement_box")).defaultBlockState());
        // The second player, 97 blocks from the box, is past the 96-block reach, so one client
        // sound is expected however many players stand near.
        server.overworld().players().addAll(List.of(nearPlayer, new ServerPlayer(0, 1, 97)));
        client.level = new ClientLevel(Level.OVERWORLD);
        client.player = new LocalPlayer(0, 1, 50);
        Create.RAILWAYS.trains.put(train.id, train);
    }

    @AfterEach
    void leaveWorld() {
        server.unloadLevel(server.overworld());
        Create.RAILWAYS.trains.clear();
        // These lists and the train map are static, so without clearing them one test's expected
        // lists would include the other's entries.
        Narrator.SPOKEN.clear();
    }

    /** Ticks the server, then the client, as one game tick. */
    private void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Runs through the handlers' next check, made every 5th tick. */
    private void runToCheck() {
        // A do-while always advances at least one tick, so a call made on a check tick goes on to
        // the next check instead of returning at once.
        do {
            run(1);
        } while (server.getTickCount() % 5 != 0);
    }

    private void setTrain(GlobalStation at, double speed, GlobalStation destination) {
        train.currentStation = at;
        train.speed = speed;
        train.navigation.destination = destination;
    }

    /** Moves the train between stations through a check, which arms it, then stops it at the station. */
    private void moveThenStopAt(GlobalStation at) {
        setTrain(null, 0.5, null);
        // The check has to see the train moving before the stop is set, or the arrival handler
        // stays quiet, as the second test relies on.
        runToCheck();
        setTrain(at, 0, null);
    }

    private static PlayedSound sound(String name, double x, double y, double z) {
        return new PlayedSound(CreateMTG.MODID + ":" + name, x, y, z, 1.0F);
    }

    @Test
    void aTrainStoppingNearABoxIsAnnouncedOnceToNearbyPlayers() {
        PlayedSound thisIs = sound("this_is", 0.5, 1.5, 0.5);
        PlayedSound mindTheGap = sound("mind_the_gap", 0.5, 1.5, 0.5);
        moveThenStopAt(station);
        runToCheck();
        assertEquals(List.of(thisIs), client.level.sounds, "once, though a second player stands 97 blocks off");
        run(10);
        assertEquals(List.of(), Narrator.SPOKEN);
        run(1);
        // Worked timing from the check that plays this_is: the name is spoken 11 ticks later and
        // mind_the_gap plays 41 ticks later.
        assertEquals(List.of("Žilina-Záriečie"), Narrator.SPOKEN);
        run(29);
        assertEquals(List.of(thisIs), client.level.sounds);
        run(1);
        assertEquals(List.of(thisIs, mindTheGap), client.level.sounds);
        run(100);
        assertEquals(List.of(thisIs, mindTheGap), client.level.sounds, "no second announcement while it stands");

        // A blank name is spoken as "Station".
        station.name = " ";
        moveThenStopAt(station);
        run(60);
        assertEquals(List.of("Žilina-Záriečie", "Station"), Narrator.SPOKEN);

        server.overworld().players().remove(nearPlayer);
        moveThenStopAt(station);
        run(60);
        assertEquals(4, client.level.sounds.size(), "nobody within 96 blocks");

        server.overworld().players().add(nearPlayer);
        // At (9, 1, 0) the station is 9 blocks across from the box, one past the search.
        moveThenStopAt(new GlobalStation("Far", Level.OVERWORLD, new BlockPos(9, 1, 0)));
        run(60);
        assertEquals(4, client.level.sounds.size(), "no box within 8 blocks across");
    }

    /**
     * The train never moves with no station before it stops, so the arrival handler stays quiet.
     * A departure is judged 55 ticks after the check that first sees the train away.
     */
    @Test
    void aTrainLeavingABoxedStationIsAnnouncedIfItKeepsGoing() {
        PlayedSound thisIsA = sound("this_is_a", 0, 1, 50);
        PlayedSound lineTrain = sound("line_train", 0, 1, 50);
        // Being at the station on one check and away on the next marks a departure; returning
        // within the 55 ticks before it is judged cancels it.
        setTrain(station, 0, null);
        runToCheck();
        setTrain(null, 0, null);
        runToCheck();
        run(30);
        setTrain(station, 0, null);
        run(60);
        assertEquals(List.of(), client.level.sounds, "back at a station");

        // Away but stopped with no destination is judged as not going on, so nothing plays.
        setTrain(null, 0, null);
        run(60);
        assertEquals(List.of(), client.level.sounds, "stopped with no destination");

        setTrain(station, 0, null);
        runToCheck();
        // A destination counts as going on even at speed 0.
        setTrain(null, 0, station);
        run(60);
        assertEquals(List.of(thisIsA), client.level.sounds, "stopped, but navigating");

        run(60);
        setTrain(station, 0, null);
        runToCheck();
        setTrain(null, 0.5, null);
        runToCheck();
        // Judged at 55 ticks: nothing at 54 and this_is_a at 55, then the train's name 11 ticks
        // and line_train 41 ticks after it, the same spacing as an arrival.
        run(54);
        assertEquals(List.of(thisIsA, lineTrain), client.level.sounds);
        run(1);
        assertEquals(List.of(thisIsA, lineTrain, thisIsA), client.level.sounds);
        run(10);
        assertEquals(List.of("Express 7"), Narrator.SPOKEN);
        run(1);
        assertEquals(List.of("Express 7", "Express 7"), Narrator.SPOKEN);
        run(29);
        assertEquals(3, client.level.sounds.size());
        run(1);
        assertEquals(List.of(thisIsA, lineTrain, thisIsA, lineTrain), client.level.sounds);
    }
}
