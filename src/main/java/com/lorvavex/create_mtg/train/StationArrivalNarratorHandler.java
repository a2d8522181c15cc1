/*
 * Announces train arrivals. A server tick handler watches every Create train and arms one when it
 * is seen moving with no current station. When an armed train then stands still at a station with
 * an announcement box nearby, the handler sends the box's centre and the station name to players
 * in range. On the client, each payload plays a sound at once and queues a delayed narrator
 * reading and a later second sound, which the client tick counts down.
 */
package com.lorvavex.create_mtg.train;

import com.mojang.text2speech.Narrator;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;
import com.lorvavex.create_mtg.CreateMTG;
import com.lorvavex.create_mtg.ModSounds;
import com.lorvavex.create_mtg.TracksideBlockSoundHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class StationArrivalNarratorHandler {
    /**
     * Trains seen moving between stations; only an armed train can be announced, and announcing
     * disarms it.
     */
    private static final Set<UUID> ARMED_TRAINS = new HashSet<>();
    /**
     * Trains already announced at their current stop; cleared once a train has no station or is
     * not stopped, so a train waiting at a platform is not announced twice.
     */
    private static final Set<UUID> ANNOUNCED_TRAINS = new HashSet<>();
    /**
     * The thresholds differ, so a speed between 0.001 and 0.01 counts as neither moving nor
     * stopped: it neither arms a train nor allows an announcement.
     */
    private static final double MOVING_SPEED_EPSILON = 0.01D;
    private static final double STOPPED_SPEED_EPSILON = 0.001D;
    /**
     * Checks run on every fifth server tick, so an arrival is noticed within five ticks of the
     * train stopping.
     */
    private static final int SERVER_TICK_INTERVAL = 5;
    private static final int ANNOUNCEMENT_BOX_HORIZONTAL_RADIUS = 8;
    private static final int ANNOUNCEMENT_BOX_VERTICAL_RADIUS = 3;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() == null) {
            return;
        }

        if (event.getServer().getTickCount() % SERVER_TICK_INTERVAL != 0) {
            return;
        }

        // 200 is a multiple of 5, so this pruning runs on ticks that already passed the interval
        // check; it keeps only ids still in Create's train map.
        if (event.getServer().getTickCount() % 200 == 0) {
            ARMED_TRAINS.retainAll(Create.RAILWAYS.trains.keySet());
            ANNOUNCED_TRAINS.retainAll(Create.RAILWAYS.trains.keySet());
        }

        for (Train train : Create.RAILWAYS.trains.values()) {
            if (train == null || train.id == null) {
                continue;
            }

            UUID trainId = train.id;
            GlobalStation station = train.getCurrentStation();
            double absSpeed = Math.abs(train.speed);
            boolean isMoving = absSpeed > MOVING_SPEED_EPSILON;
            boolean isStopped = absSpeed <= STOPPED_SPEED_EPSILON;

            // Re-arm when the train is between stops.
            if (station == null) {
                ANNOUNCED_TRAINS.remove(trainId);
                if (isMoving) {
                    ARMED_TRAINS.add(trainId);
                }
                continue;
            }

            // If station is known but train is not fully stopped yet, keep waiting.
            if (!isStopped) {
                ANNOUNCED_TRAINS.remove(trainId);
                continue;
            }

            // Example: a train leaves station A at speed 0.5 and is armed; it stops at B with
            // speed 0, armed and unannounced, so it passes here once and is skipped after that.
            if (!ARMED_TRAINS.contains(trainId) || ANNOUNCED_TRAINS.contains(trainId)) {
                continue;
            }

            // A missing level or station position skips the train but leaves it armed, so it is
            // tried again on the next check.
            ServerLevel level = event.getServer().getLevel(station.getBlockEntityDimension());
            if (level == null) {
                continue;
            }

            BlockPos stationPos = station.getBlockEntityPos();
            if (stationPos == null) {
                continue;
            }

            BlockPos announcementBoxPos = TracksideBlockSoundHandler.findNearestAnnouncementBox(
                    level,
                    stationPos,
                    ANNOUNCEMENT_BOX_HORIZONTAL_RADIUS,
                    ANNOUNCEMENT_BOX_VERTICAL_RADIUS
            );

            // With no box in range the train stays armed and unannounced, so the search repeats
            // every five ticks while it stands at the station.
            if (announcementBoxPos == null) {
                continue;
            }

            String stationName = "Station";
            if (station.name != null && !station.name.isBlank()) {
                stationName = station.name;
            }

            // Centre of the box block: a box at (10, 64, -3) gives (10.5, 64.5, -2.5).
            double x = announcementBoxPos.getX() + 0.5;
            double y = announcementBoxPos.getY() + 0.5;
            double z = announcementBoxPos.getZ() + 0.5;

            ArrivalAnnouncementPayload payload = new ArrivalAnnouncementPayload(x, y, z, stationName);
            for (ServerPlayer player : level.players()) {
                // Only players in the station's level within 96 blocks of that centre, a squared
                // distance of 9216, receive the payload.
                if (player.distanceToSqr(x, y, z) <= 96.0D * 96.0D) {
                    PacketDistributor.sendToPlayer(player, payload);
                }
            }

            ANNOUNCED_TRAINS.add(trainId);
            ARMED_TRAINS.remove(trainId);
        }
    }

    public static void handleOnClient(ArrivalAnnouncementPayload payload, IPayloadContext context) {
        ClientOnly.enqueue(payload);
    }

    public record ArrivalAnnouncementPayload(double x, double y, double z, String stationName) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ArrivalAnnouncementPayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "arrival_announcement"));

        /**
         * Wire format is x, y and z as doubles, then the name as a UTF-8 string; field order must
         * match the record constructor.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ArrivalAnnouncementPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.DOUBLE,
                ArrivalAnnouncementPayload::x,
                ByteBufCodecs.DOUBLE,
                ArrivalAnnouncementPayload::y,
                ByteBufCodecs.DOUBLE,
                ArrivalAnnouncementPayload::z,
                ByteBufCodecs.STRING_UTF8,
                ArrivalAnnouncementPayload::stationName,
                ArrivalAnnouncementPayload::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @EventBusSubscriber(modid = CreateMTG.MODID, value = Dist.CLIENT)
    public static class ClientOnly {
        /**
         * Announcements waiting for their delayed steps; filled by enqueue and drained by
         * onClientTick.
         */
        private static final List<PendingAnnouncement> PENDING = new ArrayList<>();
        /**
         * Delays in client ticks after enqueue: counters drop before they are checked, so the
         * narrator speaks on the 12th tick and the second sound plays on the 42nd.
         */
        private static final int NARRATOR_DELAY_TICKS = 12;
        private static final int SECOND_SOUND_DELAY_TICKS = 42;

        public static void enqueue(ArrivalAnnouncementPayload payload) {
            Minecraft mc = Minecraft.getInstance();
            // With no client level the payload is dropped entirely, so neither sound nor narration
            // happens.
            if (mc.level == null) {
                return;
            }

            mc.level.playLocalSound(
                    payload.x(),
                    payload.y(),
                    payload.z(),
                    ModSounds.THIS_IS.get(),
                    SoundSource.BLOCKS,
                    1.0F,
                    1.0F,
                    false
            );

            PENDING.add(new PendingAnnouncement(
                    payload.x(),
                    payload.y(),
                    payload.z(),
                    payload.stationName(),
                    NARRATOR_DELAY_TICKS,
                    SECOND_SOUND_DELAY_TICKS
            ));
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Leaving a world discards every queued announcement instead of playing it in the next
            // one.
            if (mc.level == null) {
                PENDING.clear();
                return;
            }

            Iterator<PendingAnnouncement> it = PENDING.iterator();
            while (it.hasNext()) {
                PendingAnnouncement pending = it.next();
                pending.ticksUntilNarrator--;
                pending.ticksUntilSecondSound--;

                if (!pending.narratorPlayed && pending.ticksUntilNarrator <= 0) {
                    speakDirect(pending.stationName);
                    pending.narratorPlayed = true;
                }

                if (pending.ticksUntilSecondSound <= 0) {
                    mc.level.playLocalSound(
                            pending.x,
                            pending.y,
                            pending.z,
                            ModSounds.MIND_THE_GAP.get(),
                            SoundSource.BLOCKS,
                            1.0F,
                            1.0F,
                            false
                    );
                    // Removal through the iterator ends an entry; the second sound is always its
                    // last step because 42 comes after 12.
                    it.remove();
                }
            }
        }

        private static void speakDirect(String text) {
            // Any Throwable from the narrator is caught and logged to stderr, so the tick loop
            // still marks the entry as narrated and later plays the second sound.
            try {
                Narrator.getNarrator().say(text, false);
            } catch (Throwable t) {
                System.err.println("[create_mtg] Direct narrator speech failed: " + t.getMessage());
            }
        }

        /**
         * Per-announcement state: a fixed position and name, plus two countdowns and whether
         * narration has already run.
         */
        private static class PendingAnnouncement {
            private final double x;
            private final double y;
            private final double z;
            private final String stationName;
            private int ticksUntilNarrator;
            private int ticksUntilSecondSound;
            private boolean narratorPlayed;

            private PendingAnnouncement(double x, double y, double z, String stationName, int ticksUntilNarrator, int ticksUntilSecondSound) {
                this.x = x;
                this.y = y;
                this.z = z;
                this.stationName = stationName;
                this.ticksUntilNarrator = ticksUntilNarrator;
                this.ticksUntilSecondSound = ticksUntilSecondSound;
                this.narratorPlayed = false;
            }
        }
    }
}
