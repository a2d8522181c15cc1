/*
 * Mod entry point. The constructor attaches the item, block, sound and creative-tab deferred
 * registers to the mod event bus and hooks network and config loading there. It also registers the
 * common config spec and subscribes three handler classes to the game event bus.
 */
package com.lorvavex.create_mtg;

import com.lorvavex.create_mtg.block.ModBlocks;
import com.lorvavex.create_mtg.tab.ModInventoryTabs;
import com.lorvavex.create_mtg.train.StationArrivalNarratorHandler;
import com.lorvavex.create_mtg.train.StationDepartureNarratorHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(CreateMTG.MODID)
public class CreateMTG {
    public static final String MODID = "create_mtg";

    public CreateMTG(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModSounds.register(modEventBus);
        ModInventoryTabs.register(modEventBus);
        modEventBus.addListener(ModNetwork::register);
        modEventBus.addListener(Config::onLoad);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Registering a class rather than an instance hooks only its static @SubscribeEvent
        // methods.
        NeoForge.EVENT_BUS.register(TracksideBlockSoundHandler.class);
        NeoForge.EVENT_BUS.register(StationArrivalNarratorHandler.class);
        NeoForge.EVENT_BUS.register(StationDepartureNarratorHandler.class);
    }
}
