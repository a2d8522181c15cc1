// Stand-in for Minecraft's Level (not its code): a dimension of the world, and the speaker its sounds come out of.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    private static final Logger LOGGER = LoggerFactory.getLogger(Level.class);
    /** Every sound played in this level so far, in order, for the example and the tests. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** No audio device here: the sound is logged and kept. */
    protected void hear(SoundEvent sound, double x, double y, double z, float volume) {
        PlayedSound played = new PlayedSound(sound.getLocation().toString(), x, y, z, volume);
        LOGGER.debug("{} plays {}", getClass().getSimpleName(), played);
        sounds.add(played);
    }

    public record PlayedSound(String id, double x, double y, double z, float volume) {
    }
}
