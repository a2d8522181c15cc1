// Stand-in for NeoForge's ModConfig (not its code): a mod's config file of one type.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
    public enum Type {
        COMMON
    }
}
