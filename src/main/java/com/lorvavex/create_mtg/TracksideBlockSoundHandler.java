/*
 * Keeps a per-dimension, per-chunk index of placed signal blocks and announcement boxes in static,
 * unsynchronized hash maps. It builds the index by scanning each loaded server chunk, updates it
 * through the public update and remove calls, and drops entries when chunks or levels unload. Each
 * server tick it checks every Create train carriage against each level's signals. It then plays
 * the sound of the nearest signal within five blocks and puts that signal on a cooldown.
 * findNearestAnnouncementBox answers range queries against the same box index.
 */
package com.lorvavex.create_mtg;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.Train;
import com.lorvavex.create_mtg.block.ModBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class TracksideBlockSoundHandler {
    /**
     * Radius in blocks of a sphere around a carriage position; it is compared as a square so no
     * square root is taken.
     */
    private static final int TRIGGER_RADIUS = 5;
    private static final int TRIGGER_RADIUS_SQR = TRIGGER_RADIUS * TRIGGER_RADIUS;
    /**
     * 200 ticks is ten seconds at 20 ticks per second; each signal fires at most once per window,
     * however many carriages pass it.
     */
    private static final int COOLDOWN_TICKS = 200;
    /**
     * For the variable-range sounds used here, a volume of 100 widens the range the server sends
     * the sound over to 16 * 100 = 1600 blocks.
     */
    private static final float VOLUME = 100.0F;
    private static final float PITCH = 1.0F;
    /**
     * Blocks and sounds sit behind suppliers so that building this list never reads a deferred
     * holder; getSoundsByBlock resolves them later.
     */
    private static final List<WatchedBlockType> WATCHED_BLOCKS = List.of(
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_RED.get(), () -> ModSounds.BELONGINGS_BEFORE_LEAVING.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_BLUE.get(), () -> ModSounds.BOARD_CLOSING.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_GREEN.get(), () -> ModSounds.DELAY.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_YELLOW.get(), () -> ModSounds.MIND_THE_GAP.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_PURPLE.get(), () -> ModSounds.MIND_BELONGINGS.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_ORANGE.get(), () -> ModSounds.SMOKING.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_BROWN.get(), () -> ModSounds.SEATING.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_CYAN.get(), () -> ModSounds.NOISE.get()),
            new WatchedBlockType(() -> ModBlocks.TRAIN_SIGNAL_MAGENTA.get(), () -> ModSounds.BEING_HELD.get())
    );

    /**
     * Dimension, then packed chunk position, then packed block position, then sound supplier.
     * Emptied inner maps are removed, so a missing dimension key means no signals there.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Map<Long, Supplier<SoundEvent>>>> SIGNALS_BY_DIMENSION = new HashMap<>();
    /**
     * Same layout as the signal index, holding only packed positions of announcement boxes.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Set<Long>>> ANNOUNCEMENT_BOXES_BY_DIMENSION = new HashMap<>();
    /**
     * Game tick until which a signal stays silent, keyed per dimension and block position.
     */
    private static final Map<TriggerKey, Long> COOLDOWN_UNTIL_TICK = new HashMap<>();

    /**
     * Built on first use by getSoundsByBlock and immutable afterwards.
     */
    private static Map<Block, Supplier<SoundEvent>> soundsByBlock;

    /**
     * Runs after every server tick. For each level with indexed signals, it places every carriage
     * of every Create train in that level and tries to fire the nearest signal.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() == null) {
            return;
        }

        // Overworld game time is the one clock for all dimensions, so cooldowns set in any level
        // are compared on the same scale.
        long currentTick = event.getServer().overworld().getGameTime();
        // Drop expired cooldowns once per second
        if (currentTick % 20 == 0L) {
            // An entry equal to the current tick counts as expired, matching the strict > test
            // below. A signal fired at tick 1000 gets 1200 and may fire again at tick 1200.
            COOLDOWN_UNTIL_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
        }

        for (ServerLevel level : event.getServer().getAllLevels()) {
            Map<Long, Map<Long, Supplier<SoundEvent>>> signalsByChunk = SIGNALS_BY_DIMENSION.get(level.dimension());
            if (signalsByChunk == null || signalsByChunk.isEmpty()) {
                continue;
            }

            // Create's train map spans all dimensions and is walked once per level; carriages with
            // no position in this level are skipped below.
            for (Train train : Create.RAILWAYS.trains.values()) {
                if (train == null || train.carriages == null || train.carriages.isEmpty()) {
                    continue;
                }

                for (Carriage carriage : train.carriages) {
                    if (carriage == null) {
                        continue;
                    }

                    // Empty when the carriage has no presence in this dimension.
                    BlockPos carriagePos = carriage.getPositionInDimension(level.dimension()).orElse(null);
                    if (carriagePos == null) {
                        continue;
                    }

                    Match match = findMatchingSignal(signalsByChunk, carriagePos);
                    if (match == null) {
                        continue;
                    }

                    // The cooldown is keyed on the signal, not the train, so every carriage of one
                    // train passing the same signal produces a single sound.
                    TriggerKey key = new TriggerKey(level.dimension(), match.blockPos());
                    Long cooldownUntil = COOLDOWN_UNTIL_TICK.get(key);
                    if (cooldownUntil != null && cooldownUntil > currentTick) {
                        continue;
                    }

                    // With a null player the sound goes to all clients in range, centred on the
                    // signal block rather than on the carriage.
                    level.playSound(
                            null,
                            match.blockPos().getX() + 0.5,
                            match.blockPos().getY() + 0.5,
                            match.blockPos().getZ() + 0.5,
                            match.sound(),
                            SoundSource.BLOCKS,
                            VOLUME,
                            PITCH
                    );

                    COOLDOWN_UNTIL_TICK.put(key, currentTick + COOLDOWN_TICKS);
                }
            }
        }
    }

    /**
     * Only full LevelChunks of server levels are indexed; other chunk types and client levels are
     * ignored.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getChunk() instanceof LevelChunk chunk && chunk.getLevel() instanceof ServerLevel level) {
            indexChunk(level, chunk);
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        // Dropping both indexes for the chunk means signals and boxes in unloaded chunks never
        // fire or match.
        if (event.getChunk() instanceof LevelChunk chunk && chunk.getLevel() instanceof ServerLevel level) {
            removeChunk(level, chunk.getPos().toLong());
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Clears all three structures for the dimension, cooldowns included, so a reloaded level
        // starts with fresh cooldowns.
        if (event.getLevel() instanceof ServerLevel level) {
            SIGNALS_BY_DIMENSION.remove(level.dimension());
            ANNOUNCEMENT_BOXES_BY_DIMENSION.remove(level.dimension());
            COOLDOWN_UNTIL_TICK.keySet().removeIf(key -> key.dimension().equals(level.dimension()));
        }
    }

    /**
     * Re-indexes one position after a block change. The old entry is removed first, so switching
     * to another colour or to a non-signal block leaves no stale sound. Calls on the client return
     * without effect.
     */
    public static void updateSignal(Level level, BlockPos pos, BlockState state) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        removeSignal(serverLevel, pos);

        Supplier<SoundEvent> sound = getSoundsByBlock().get(state.getBlock());
        if (sound == null) {
            return;
        }

        SIGNALS_BY_DIMENSION.computeIfAbsent(serverLevel.dimension(), ignored -> new HashMap<>())
                .computeIfAbsent(ChunkPos.asLong(pos), ignored -> new HashMap<>())
                .put(pos.asLong(), sound);
    }

    public static void removeSignal(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Because serverLevel has the static type ServerLevel, this resolves to the private
        // overload instead of recursing.
        removeSignal(serverLevel, pos);
    }

    /**
     * Same remove-then-add step as updateSignal, so a box replaced by any other block leaves the
     * index.
     */
    public static void updateAnnouncementBox(Level level, BlockPos pos, BlockState state) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        removeAnnouncementBox(serverLevel, pos);
        if (!state.is(ModBlocks.ANNOUNCEMENT_BOX.get())) {
            return;
        }

        ANNOUNCEMENT_BOXES_BY_DIMENSION.computeIfAbsent(serverLevel.dimension(), ignored -> new HashMap<>())
                .computeIfAbsent(ChunkPos.asLong(pos), ignored -> new HashSet<>())
                .add(pos.asLong());
    }

    public static void removeAnnouncementBox(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        removeAnnouncementBox(serverLevel, pos);
    }

    /**
     * Returns the indexed box closest by squared distance within horizontalRadius on X and Z and
     * verticalRadius on Y of center, or null when there is none. Only loaded, indexed chunks are
     * searched, and on a tie the first box iterated wins.
     */
    public static BlockPos findNearestAnnouncementBox(
            ServerLevel level,
            BlockPos center,
            int horizontalRadius,
            int verticalRadius
    ) {
        Map<Long, Set<Long>> boxesByChunk = ANNOUNCEMENT_BOXES_BY_DIMENSION.get(level.dimension());
        if (boxesByChunk == null || boxesByChunk.isEmpty()) {
            return null;
        }

        // The shift floors negative coordinates too. Centre x 30 with radius 5 spans chunk 25 >> 4
        // = 1 to chunk 35 >> 4 = 2.
        int minChunkX = (center.getX() - horizontalRadius) >> 4;
        int maxChunkX = (center.getX() + horizontalRadius) >> 4;
        int minChunkZ = (center.getZ() - horizontalRadius) >> 4;
        int maxChunkZ = (center.getZ() + horizontalRadius) >> 4;

        BlockPos closestPos = null;
        long closestDistance = Long.MAX_VALUE;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                Set<Long> boxes = boxesByChunk.get(ChunkPos.asLong(chunkX, chunkZ));
                if (boxes == null) {
                    continue;
                }

                for (long packedPos : boxes) {
                    BlockPos boxPos = BlockPos.of(packedPos);
                    int dx = boxPos.getX() - center.getX();
                    int dy = boxPos.getY() - center.getY();
                    int dz = boxPos.getZ() - center.getZ();

                    // The chunk range over-covers the region, so each box is checked against the
                    // exact per-axis limits.
                    if (Math.abs(dx) > horizontalRadius
                            || Math.abs(dy) > verticalRadius
                            || Math.abs(dz) > horizontalRadius) {
                        continue;
                    }

                    // Long arithmetic keeps the squares from overflowing for large radii.
                    long distance = (long) dx * dx + (long) dy * dy + (long) dz * dz;
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closestPos = boxPos;
                    }
                }
            }
        }

        return closestPos;
    }

    /**
     * Finds the nearest signal inside a sphere of TRIGGER_RADIUS, searching only the chunks the
     * radius reaches. An offset of (3, 0, 4) gives 25 and matches, while (3, 1, 4) gives 26 and
     * does not.
     */
    private static Match findMatchingSignal(Map<Long, Map<Long, Supplier<SoundEvent>>> signalsByChunk, BlockPos center) {
        int minChunkX = (center.getX() - TRIGGER_RADIUS) >> 4;
        int maxChunkX = (center.getX() + TRIGGER_RADIUS) >> 4;
        int minChunkZ = (center.getZ() - TRIGGER_RADIUS) >> 4;
        int maxChunkZ = (center.getZ() + TRIGGER_RADIUS) >> 4;

        BlockPos closestPos = null;
        Supplier<SoundEvent> closestSound = null;
        int closestDistance = Integer.MAX_VALUE;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                Map<Long, Supplier<SoundEvent>> signals = signalsByChunk.get(ChunkPos.asLong(chunkX, chunkZ));
                if (signals == null) {
                    continue;
                }

                for (Map.Entry<Long, Supplier<SoundEvent>> entry : signals.entrySet()) {
                    BlockPos signalPos = BlockPos.of(entry.getKey());
                    int dx = signalPos.getX() - center.getX();
                    int dy = signalPos.getY() - center.getY();
                    int dz = signalPos.getZ() - center.getZ();
                    int distance = dx * dx + dy * dy + dz * dz;
                    // With >=, a later signal at an equal distance never replaces the earlier one.
                    if (distance > TRIGGER_RADIUS_SQR || distance >= closestDistance) {
                        continue;
                    }

                    closestDistance = distance;
                    closestPos = signalPos;
                    closestSound = entry.getValue();
                }
            }
        }

        // Only the winning sound supplier is resolved.
        return closestPos == null ? null : new Match(closestPos, closestSound.get());
    }

    /**
     * Rebuilds the chunk's entries by scanning every block state. Removing the chunk first drops
     * blocks that vanished since the last scan.
     */
    private static void indexChunk(ServerLevel level, LevelChunk chunk) {
        long chunkKey = chunk.getPos().toLong();
        removeChunk(level, chunkKey);

        Map<Block, Supplier<SoundEvent>> watched = getSoundsByBlock();
        Map<Long, Supplier<SoundEvent>> foundSignals = new HashMap<>();
        Set<Long> foundAnnouncementBoxes = new HashSet<>();
        Block announcementBox = ModBlocks.ANNOUNCEMENT_BOX.get();
        LevelChunkSection[] sections = chunk.getSections();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // maybeHas checks the section palette, so sections that cannot hold a watched block
            // skip the 4096-state scan. It may answer true falsely, so each state is still tested.
            if (section.hasOnlyAir() || !section.maybeHas(blockState -> watched.containsKey(blockState.getBlock())
                    || blockState.is(announcementBox))) {
                continue;
            }

            // Section index 0 is the lowest section, possibly below y 0; section Y -4 becomes
            // block Y -4 << 4 = -64.
            int baseY = chunk.getSectionYFromSectionIndex(sectionIndex) << 4;
            for (int localY = 0; localY < 16; localY++) {
                for (int localX = 0; localX < 16; localX++) {
                    for (int localZ = 0; localZ < 16; localZ++) {
                        BlockState state = section.getBlockState(localX, localY, localZ);
                        Supplier<SoundEvent> sound = watched.get(state.getBlock());
                        if (sound == null && !state.is(announcementBox)) {
                            continue;
                        }

                        BlockPos pos = new BlockPos(baseX + localX, baseY + localY, baseZ + localZ);
                        if (sound != null) {
                            foundSignals.put(pos.asLong(), sound);
                        }
                        if (state.is(announcementBox)) {
                            foundAnnouncementBoxes.add(pos.asLong());
                        }
                    }
                }
            }
        }

        // Only non-empty results are stored, keeping the rule that the indexes hold no empty maps.
        if (!foundSignals.isEmpty()) {
            SIGNALS_BY_DIMENSION.computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
                    .put(chunkKey, foundSignals);
        }
        if (!foundAnnouncementBoxes.isEmpty()) {
            ANNOUNCEMENT_BOXES_BY_DIMENSION.computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
                    .put(chunkKey, foundAnnouncementBoxes);
        }
    }

    /**
     * Removes the chunk from both indexes and drops a dimension entry once its last chunk is gone.
     */
    private static void removeChunk(ServerLevel level, long chunkKey) {
        Map<Long, Map<Long, Supplier<SoundEvent>>> chunks = SIGNALS_BY_DIMENSION.get(level.dimension());
        if (chunks != null) {
            chunks.remove(chunkKey);
            if (chunks.isEmpty()) {
                SIGNALS_BY_DIMENSION.remove(level.dimension());
            }
        }

        Map<Long, Set<Long>> boxChunks = ANNOUNCEMENT_BOXES_BY_DIMENSION.get(level.dimension());
        if (boxChunks != null) {
            boxChunks.remove(chunkKey);
            if (boxChunks.isEmpty()) {
                ANNOUNCEMENT_BOXES_BY_DIMENSION.remove(level.dimension());
            }
        }
    }

    /**
     * Does nothing when the position is not indexed; otherwise prunes emptied chunk and dimension
     * maps.
     */
    private static void removeSignal(ServerLevel level, BlockPos pos) {
        Map<Long, Map<Long, Supplier<SoundEvent>>> chunks = SIGNALS_BY_DIMENSION.get(level.dimension());
        if (chunks == null) {
            return;
        }

        long chunkKey = ChunkPos.asLong(pos);
        Map<Long, Supplier<SoundEvent>> signals = chunks.get(chunkKey);
        if (signals == null) {
            return;
        }

        signals.remove(pos.asLong());
        if (signals.isEmpty()) {
            chunks.remove(chunkKey);
        }
        if (chunks.isEmpty()) {
            SIGNALS_BY_DIMENSION.remove(level.dimension());
        }
    }

    private static void removeAnnouncementBox(ServerLevel level, BlockPos pos) {
        Map<Long, Set<Long>> chunks = ANNOUNCEMENT_BOXES_BY_DIMENSION.get(level.dimension());
        if (chunks == null) {
            return;
        }

        long chunkKey = ChunkPos.asLong(pos);
        Set<Long> boxes = chunks.get(chunkKey);
        if (boxes == null) {
            return;
        }

        boxes.remove(pos.asLong());
        if (boxes.isEmpty()) {
            chunks.remove(chunkKey);
        }
        if (chunks.isEmpty()) {
            ANNOUNCEMENT_BOXES_BY_DIMENSION.remove(level.dimension());
        }
    }

    /**
     * The first call reads every registered block, so it has to run after registration. If two
     * entries shared a block, the later sound would win.
     */
    private static Map<Block, Supplier<SoundEvent>> getSoundsByBlock() {
        if (soundsByBlock == null) {
            Map<Block, Supplier<SoundEvent>> sounds = new HashMap<>();
            for (WatchedBlockType watched : WATCHED_BLOCKS) {
                sounds.put(watched.blockSupplier().get(), watched.soundSupplier());
            }
            soundsByBlock = Map.copyOf(sounds);
        }
        return soundsByBlock;
    }

    private record WatchedBlockType(Supplier<Block> blockSupplier, Supplier<SoundEvent> soundSupplier) {
    }

    /**
     * Nearest signal found for a carriage, with its resolved sound.
     */
    private record Match(BlockPos blockPos, SoundEvent sound) {
    }

    /**
     * BlockPos and ResourceKey compare by value, so keys built fresh each tick find earlier
     * cooldown entries.
     */
    private record TriggerKey(ResourceKey<Level> dimension, BlockPos blockPos) {
    }
}
