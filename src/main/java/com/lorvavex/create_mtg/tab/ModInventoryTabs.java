/*
 * Registers one creative inventory tab for the mod, placed after the spawn-egg tab, with a red
 * train signal as its icon and a fixed list of the mod's blocks as its contents.
 */
package com.lorvavex.create_mtg.tab;

import com.lorvavex.create_mtg.CreateMTG;
import com.lorvavex.create_mtg.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModInventoryTabs {
    /**
     * Deferred register tied to the creative tab registry and the mod id; entries added here only
     * take effect once register attaches it to an event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, CreateMTG.MODID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATE_MTG_TAB =
            CREATIVE_MODE_TABS.register("create_mtg", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.create_mtg"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> new ItemStack(ModBlocks.TRAIN_SIGNAL_RED.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted: the announcement
                        // box, then the empty signal, then each colored signal.
                        output.accept(ModBlocks.ANNOUNCEMENT_BOX.get());
                        output.accept(ModBlocks.EMPTY_TRAIN_SIGNAL.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_RED.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_BLUE.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_GREEN.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_YELLOW.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_PURPLE.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_ORANGE.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_BROWN.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_CYAN.get());
                        output.accept(ModBlocks.TRAIN_SIGNAL_MAGENTA.get());
                    })
                    .build());


    /**
     * Must be called with the mod event bus during mod construction, before registration events
     * fire, or the tab and its holder are never filled.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
