package com.lorvavex.create_mtg;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The common config. No part of the mod reads a setting yet, so the spec holds no values.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Runs when the config file is loaded. With no values there is nothing to copy out of it.
     */
    public static void onLoad(ModConfigEvent event) {
    }
}
