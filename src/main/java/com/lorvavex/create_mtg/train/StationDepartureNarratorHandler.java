/*
 * Detects when a Create train pulls away from a station that has an announcement box nearby, and
 * plays a departure announcement to nearby players. A server tick handler runs every fifth tick
 * and records the station each stopped train is at. When a train is first seen off that station,
 * the handler queues a delayed candidate. Once the delay expires and the train is still moving or
 * navigating, it sends a payload to players near the box. On the client, the payload plays one
 * sound at once, speaks the train name through the narrator a little later, then plays a second
 * sound.
 */
package com.lorvavex.create_mtg.train;

import com.mojang.logging.LogUtils;
import com.mojang.text2speech.Narrator;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;
import com.lorvavex.create_mtg.CreateMTG;
import com.lorvavex.create_mtg.ModSounds;
import com.lorvavex.create_mtg.TracksideBlockSoundHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

public class StationDepartureNarratorHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Station each train was at on the latest sampled tick. The entry is removed on the first
     * sampled tick the train is off a station, so each stop produces at most one departure check.
     */
    private static final Map<UUID, GlobalStation> LAST_STATION = new HashMap<>();
    /**
     * Trains that have left a station with an announcement box and are waiting out the departure
     * delay, at most one per train id.
     */
    private static final Map<UUID, DepartureCandidate> DEPARTURE_CANDIDATES = new HashMap<>();

    /**
     * Compared with the absolute speed, so a train running in reverse also counts as moving.
     */
    private static final double MOVING_SPEED_EPSILON = 0.01D;
    /**
     * Both loops run only on ticks divisible by this, so the candidate countdown drops by 5 per
     * run instead of 1.
     */
    private static final int SERVER_TICK_INTERVAL = 5;

    // Wait this many server ticks after leaving the station before treating the train as truly departed.
    private static final int DEPARTURE_DELAY_TICKS = 60; // 3 seconds

    // Players within this range of the announcement box receive the announcement.
    private static final double PLAYER_RADIUS = 96.0D;

    // Search radius around the station for a matching announcement box.
    private static final int ANNOUNCEMENT_BOX_HORIZONTAL_RADIUS = 8;
    /**
     * Passed with the horizontal radius to the box search centred on the station block entity.
     */
    private static final int ANNOUNCEMENT_BOX_VERTICAL_RADIUS = 3;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() == null) {
            return;
        }

        // Skips four ticks out of five; for example, ticks 5, 10 and 15 are processed and tick 7
        // is not.
        if (event.getServer().getTickCount() % SERVER_TICK_INTERVAL != 0) {
            return;
        }

        // Every 200 ticks, forgets trains that no longer exist in Create's railway registry.
        // Because 200 is a multiple of 5, these ticks always get past the interval check above.
        if (event.getServer().getTickCount() % 200 == 0) {
            LAST_STATION.keySet().removeIf(id -> !Create.RAILWAYS.trains.containsKey(id));
        }

        for (Train train : Create.RAILWAYS.trains.values()) {
            if (train == null || train.id == null) {
                continue;
            }

            UUID trainId = train.id;
            GlobalStation currentStation = train.getCurrentStation();

            // While a train is stopped, its station is refreshed and any pending departure is
            // cancelled, so a train that stops again before the delay ends does not announce.
            if (currentStation != null) {
                LAST_STATION.put(trainId, currentStation);
                DEPARTURE_CANDIDATES.remove(trainId);
                continue;
            }

            // Removing rather than reading means the next sampled tick finds no previous station
            // and skips this train. If any lookup below fails, that departure is dropped and not
            // retried.
            GlobalStation previousStation = LAST_STATION.remove(trainId);

            if (previousStation == null) {
                continue;
            }

            // Keeps an existing countdown from being restarted.
            if (DEPARTURE_CANDIDATES.containsKey(trainId)) {
                continue;
            }

            BlockPos stationPos = previousStation.getBlockEntityPos();
            ResourceKey<Level> dimension = previousStation.getBlockEntityDimension();

            if (stationPos == null || dimension == null) {
                continue;
            }

            ServerLevel level = event.getServer().getLevel(dimension);
            if (level == null) {
                continue;
            }

            // Looks for the nearest announcement box around the station's block entity. A null
            // result means no box is in range and no announcement is made.
            BlockPos announcementBoxPos = TracksideBlockSoundHandler.findNearestAnnouncementBox(
                    level,
                    stationPos,
                    ANNOUNCEMENT_BOX_HORIZONTAL_RADIUS,
                    ANNOUNCEMENT_BOX_VERTICAL_RADIUS
            );

            if (announcementBoxPos == null) {
                continue;
            }

            // Train and station names are captured now, while the previous station is still known,
            // and the countdown starts at the full delay.
            DEPARTURE_CANDIDATES.put(trainId, new DepartureCandidate(
                    dimension,
                    stationPos,
                    announcementBoxPos,
                    safeTrainName(train),
                    safeStationName(previousStation),
                    DEPARTURE_DELAY_TICKS
            ));
        }

        // This loop also sees candidates added earlier on the same tick, so their first decrement
        // happens right away. From 60 the values run 55, 50, …, 0, so the announcement fires 55
        // ticks after departure is detected.
        Iterator<Map.Entry<UUID, DepartureCandidate>> iterator = DEPARTURE_CANDIDATES.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, DepartureCandidate> entry = iterator.next();
            UUID trainId = entry.getKey();
            DepartureCandidate candidate = entry.getValue();

            // A train removed from the registry while waiting drops its candidate.
            Train train = Create.RAILWAYS.trains.get(trainId);

            if (train == null) {
                iterator.remove();
                continue;
            }

            GlobalStation currentStation = train.getCurrentStation();
            double absSpeed = Math.abs(train.speed);
            boolean isMoving = absSpeed > MOVING_SPEED_EPSILON;
            boolean navActive = train.navigation != null && train.navigation.isActive();

            candidate.ticksRemaining -= SERVER_TICK_INTERVAL;

            // The train has reached a station again, so the departure is cancelled. The first loop
            // has already recorded the new station.
            if (currentStation != null) {
                iterator.remove();
                continue;
            }

            // A candidate stays queued until its countdown reaches zero or below.
            if (candidate.ticksRemaining > 0) {
                continue;
            }

            // When the delay has expired but the train is neither moving nor navigating, the
            // candidate is discarded without announcing.
            if (!isMoving && !navActive) {
                iterator.remove();
                continue;
            }

            ServerLevel level = event.getServer().getLevel(candidate.dimension);
            if (level == null || candidate.announcementBoxPos == null) {
                iterator.remove();
                continue;
            }

            // Adding 0.5 targets the centre of the box block. For example, a box at (10, 64, -3)
            // gives (10.5, 64.5, -2.5).
            double x = candidate.announcementBoxPos.getX() + 0.5D;
            double y = candidate.announcementBoxPos.getY() + 0.5D;
            double z = candidate.announcementBoxPos.getZ() + 0.5D;

            DepartureAnnouncementPayload payload = new DepartureAnnouncementPayload(x, y, z, candidate.trainName);
            int receivers = 0;

            // Only players in the station's dimension are checked.
            for (ServerPlayer player : level.players()) {
                if (player.distanceToSqr(x, y, z) <= PLAYER_RADIUS * PLAYER_RADIUS) {
                    PacketDistributor.sendToPlayer(player, payload);
                    receivers++;
                }
            }

            LOGGER.info(
                    "[create_mtg] Departure triggered for train '{}' from station '{}'. Receivers={}, speed={}, navActive={}",
                    candidate.trainName,
                    candidate.stationName,
                    receivers,
                    absSpeed,
                    navActive
            );

            // Removed after sending, so each candidate announces at most once even when no player
            // was in range.
            iterator.remove();
        }
    }

    /**
     * Returns "Train" when the train or its name is null, or when the name's text is null or
     * blank.
     */
    private static String safeTrainName(Train train) {
        if (train == null || train.name == null) {
            return "Train";
        }

        String value = train.name.getString();
        return value == null || value.isBlank() ? "Train" : value;
    }

    /**
     * Returns "Station" when the station or its name is null or blank; otherwise returns the name
     * unchanged.
     */
    private static String safeStationName(GlobalStation station) {
        if (station == null || station.name == null) {
            return "Station";
        }

        return station.name.isBlank() ? "Station" : station.name;
    }

    private static class DepartureCandidate {
        private final ResourceKey<Level> dimension;
        private final BlockPos pos;
        private final BlockPos announcementBoxPos;
        private final String trainName;
        private final String stationName;
        /**
         * The only mutable field. It is decremented by the server interval on each sampled run and
         * compared against zero.
         */
        private int ticksRemaining;

        private DepartureCandidate(
                ResourceKey<Level> dimension,
                BlockPos pos,
                BlockPos announcementBoxPos,
                String trainName,
                String stationName,
                int ticksRemaining
        ) {
            this.dimension = dimension;
            this.pos = pos;
            this.announcementBoxPos = announcementBoxPos;
            this.trainName = trainName;
            this.stationName = stationName;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Network entry point for the payload. The context is not used; the payload goes straight to
     * the client-side queue.
     */
    public static void handleOnClient(DepartureAnnouncementPayload payload, IPayloadContext context) {
        ClientLogic.enqueue(payload);
    }

    @EventBusSubscriber(modid = CreateMTG.MODID, value = Dist.CLIENT)
    public static class ClientLogic {
        private static final Logger CLIENT_LOGGER = LogUtils.getLogger();
        /**
         * Sequences in progress. It is appended to by enqueue and advanced and pruned by the
         * client tick handler.
         */
        private static final List<PendingAnnouncement> PENDING = new ArrayList<>();

        /**
         * Counted from packet arrival. Sound 1 plays at tick 0, the narrator at tick 12 and sound
         * 2 at tick 42. Both counters are decremented before being tested, so a value of 12 fires
         * on the twelfth client tick.
         */
        private static final int NARRATOR_DELAY_TICKS = 12; // 0.6 seconds
        private static final int SECOND_SOUND_DELAY_TICKS = 42; // 2.1 seconds

        private static void enqueue(DepartureAnnouncementPayload payload) {
            Minecraft mc = Minecraft.getInstance();

            CLIENT_LOGGER.info("[create_mtg] Client received departure packet for train '{}'.", payload.trainName());

            // With no world loaded, the whole sequence is dropped, including the first sound.
            if (mc.level == null) {
                CLIENT_LOGGER.warn("[create_mtg] enqueue aborted because mc.level is null.");
                return;
            }

            // The first sound plays immediately on receipt; only the later steps are queued.
            playSoundAtPlayer(ModSounds.THIS_IS_A.get(), "sound 1");

            PENDING.add(new PendingAnnouncement(
                    payload.trainName(),
                    NARRATOR_DELAY_TICKS,
                    SECOND_SOUND_DELAY_TICKS
            ));

            CLIENT_LOGGER.info(
                    "[create_mtg] Pending departure sequence added for '{}'. Queue size={}",
                    payload.trainName(),
                    PENDING.size()
            );
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();

            // Leaving the world discards every queued sequence, so stale announcements never play
            // in the next world.
            if (mc.level == null) {
                if (!PENDING.isEmpty()) {
                    CLIENT_LOGGER.warn("[create_mtg] Client level null, clearing {} pending departure sequences.", PENDING.size());
                }
                PENDING.clear();
                return;
            }

            if (PENDING.isEmpty()) {
                return;
            }

            Iterator<PendingAnnouncement> it = PENDING.iterator();

            while (it.hasNext()) {
                PendingAnnouncement pending = it.next();

                // Both counters tick down together. Because the narrator delay is shorter, with
                // these constants speech always comes before the second sound.
                pending.ticksUntilNarrator--;
                pending.ticksUntilSecondSound--;

                CLIENT_LOGGER.debug(
                        "[create_mtg] Client ticking departure sequence for '{}': narratorIn={}, sound2In={}, narratorPlayed={}",
                        pending.trainName,
                        pending.ticksUntilNarrator,
                        pending.ticksUntilSecondSound,
                        pending.narratorPlayed
                );

                // The flag makes speech happen once. It is also set when speaking throws, so a
                // failing narrator is not retried every tick until the sequence ends.
                if (!pending.narratorPlayed && pending.ticksUntilNarrator <= 0) {
                    try {
                        CLIENT_LOGGER.info("[create_mtg] About to speak departure name '{}'.", pending.trainName);
                        speakDirect(pending.trainName);
                        pending.narratorPlayed = true;
                        CLIENT_LOGGER.info("[create_mtg] Narrator step finished for '{}'.", pending.trainName);
                    } catch (Throwable t) {
                        CLIENT_LOGGER.error("[create_mtg] Narrator step failed for '{}'.", pending.trainName, t);
                        pending.narratorPlayed = true;
                    }
                }

                // The second sound ends the sequence. Removal goes through the iterator so the
                // list can shrink during the loop.
                if (pending.ticksUntilSecondSound <= 0) {
                    playSoundAtPlayer(ModSounds.LINE_TRAIN.get(), "sound 2");
                    it.remove();

                    CLIENT_LOGGER.info(
                            "[create_mtg] Pending departure sequence removed for '{}'. Remaining={}",
                            pending.trainName,
                            PENDING.size()
                    );
                }
            }
        }

        /**
         * Plays at the local player's own position, so the box coordinates in the payload do not
         * affect loudness. The sound falls under the BLOCKS volume category, and the final false
         * turns off distance-based delay. Any exception is logged, not thrown.
         */
        private static void playSoundAtPlayer(SoundEvent sound, String label) {
            Minecraft mc = Minecraft.getInstance();

            if (mc.level == null || mc.player == null) {
                CLIENT_LOGGER.warn("[create_mtg] {} could not play because mc.level or mc.player is null.", label);
                return;
            }

            LocalPlayer player = mc.player;

            try {
                CLIENT_LOGGER.info(
                        "[create_mtg] About to play departure {} '{}' at player x={}, y={}, z={}.",
                        label,
                        sound.getLocation(),
                        player.getX(),
                        player.getY(),
                        player.getZ()
                );

                mc.level.playLocalSound(
                        player.getX(),
                        player.getY(),
                        player.getZ(),
                        sound,
                        SoundSource.BLOCKS,
                        1.0F,
                        1.0F,
                        false
                );

                CLIENT_LOGGER.info("[create_mtg] Departure {} playLocalSound call done.", label);
            } catch (Throwable t) {
                CLIENT_LOGGER.error("[create_mtg] Departure {} failed.", label, t);
            }
        }

        private static void speakDirect(String text) {
            try {
                // Errors from the text-to-speech library are caught, so a missing or broken
                // narrator cannot break the client tick.
                Narrator.getNarrator().say(text, false);
            } catch (Throwable t) {
                CLIENT_LOGGER.error("[create_mtg] Direct narrator speech failed.", t);
            }
        }

        /**
         * Client-side state for one announcement: the name to speak, two independent countdowns,
         * and whether speech has already been attempted.
         */
        private static class PendingAnnouncement {
            private final String trainName;
            private int ticksUntilNarrator;
            private int ticksUntilSecondSound;
            private boolean narratorPlayed;

            private PendingAnnouncement(String trainName, int ticksUntilNarrator, int ticksUntilSecondSound) {
                this.trainName = trainName;
                this.ticksUntilNarrator = ticksUntilNarrator;
                this.ticksUntilSecondSound = ticksUntilSecondSound;
                this.narratorPlayed = false;
            }
        }
    }

    /**
     * The server fills x, y and z with the box centre. The client handler reads only trainName.
     */
    public record DepartureAnnouncementPayload(
            double x,
            double y,
            double z,
            String trainName
    ) implements CustomPacketPayload {

        /**
         * Identified by the mod's namespace and the path departure_announcement, which must match
         * the payload registration on both sides.
         */
        public static final Type<DepartureAnnouncementPayload> TYPE =
                new Type<>(
                        ResourceLocation.fromNamespaceAndPath(
                                CreateMTG.MODID,
                                "departure_announcement"
                        )
                );

        /**
         * Wire order is x, y and z as doubles, then the name as UTF-8. Both ends decode in this
         * same order, so reordering the pairs breaks compatibility between server and client.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DepartureAnnouncementPayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.DOUBLE,
                        DepartureAnnouncementPayload::x,
                        ByteBufCodecs.DOUBLE,
                        DepartureAnnouncementPayload::y,
                        ByteBufCodecs.DOUBLE,
                        DepartureAnnouncementPayload::z,
                        ByteBufCodecs.STRING_UTF8,
                        DepartureAnnouncementPayload::trainName,
                        DepartureAnnouncementPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
