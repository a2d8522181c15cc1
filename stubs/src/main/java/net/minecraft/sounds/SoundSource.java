// Stand-in for Minecraft's SoundSource (not its code): the volume slider a sound belongs to.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
