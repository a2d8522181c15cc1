/*
 * Loads the mod and checks what registration produced. Each listed block must exist with a block
 * item wrapping that very block, and every block after the first must be a FlagBlock. Each listed
 * sound's location must equal its id, and both announcement payloads must be registered to play to
 * the client. The creative tab must show exactly these block items in this order, with the red
 * signal as icon. The test ends on the blue flag's outline, read with every argument null.
 */
package com.lorvavex.create_mtg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lorvavex.create_mtg.block.FlagBlock;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class CreateMTGLoadTest {
    /**
     * Order matters: the tab is compared to this list in sequence, and the FlagBlock check skips
     * only index 0, announcement_box.
     */
    private static final List<String> BLOCKS = List.of("announcement_box", "empty_train_signal",
            "train_signal_red", "train_signal_blue", "train_signal_green", "train_signal_yellow", "train_signal_purple",
            "train_signal_orange", "train_signal_brown", "train_signal_cyan", "train_signal_magenta");
    private static final List<String> SOUNDS = List.of("mind_the_gap", "this_is", "this_is_a", "line_train",
            "mind_belongings", "board_closing", "delay", "belongings_before_leaving", "noise", "smoking", "seating", "being_held");

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, path);
    }

    @Test
    void theGameLoadsEveryRegistryEntryAndTheTabListsTheBlocksInOrder() throws Exception {
        // Exactly one mod container, this mod's, must be loaded.
        assertEquals(List.of(CreateMTG.MODID), ModLoader.load().stream().map(container -> container.getModId()).toList());

        for (String name : BLOCKS) {
            Block block = BuiltInRegistries.BLOCK.get(id(name));
            assertNotNull(block, name);
            // assertInstanceOf returns the cast item, so one line checks the item's type and that
            // it wraps the registered block instance.
            assertSame(block, assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id(name))).getBlock());
        }
        BLOCKS.subList(1, BLOCKS.size()).forEach(name -> assertInstanceOf(FlagBlock.class, BuiltInRegistries.BLOCK.get(id(name))));
        for (String name : SOUNDS) {
            assertEquals(id(name), BuiltInRegistries.SOUND_EVENT.get(id(name)).getLocation());
        }
        assertNotNull(PayloadRegistrar.PLAY_TO_CLIENT.get(id("arrival_announcement")));
        assertNotNull(PayloadRegistrar.PLAY_TO_CLIENT.get(id("departure_announcement")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("create_mtg"));
        assertEquals(BLOCKS, tab.getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).path()).toList());
        assertEquals(id("train_signal_red"), BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));

        AABB bounds = ((FlagBlock) BuiltInRegistries.BLOCK.get(id("train_signal_blue")))
                .getShape(null, null, null, null).bounds();
        // 28/16 = 1.75 blocks tall and 17/16 = 1.0625 at its largest x, so the flag's shape
        // reaches past the top and one side of its own cell.
        assertEquals(28.0 / 16, bounds.maxY());
        assertEquals(17.0 / 16, bounds.maxX());
    }
}
