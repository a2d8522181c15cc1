// Stand-in for Minecraft's ChunkAccess (not its code): a chunk's sections, from y -64 up to 320 as in the overworld.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    private static final int MIN_SECTION_Y = -4;
    private static final int SECTION_COUNT = 24;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[SECTION_COUNT];

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
        for (int i = 0; i < SECTION_COUNT; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return index + MIN_SECTION_Y;
    }

    public int getSectionIndex(int blockY) {
        return (blockY >> 4) - MIN_SECTION_Y;
    }
}
