/*
 * Loads the mod, then checks that each sound and block registered under its namespace has the
 * resource files the client reads. Each sound needs a sounds.json entry and an .ogg file; each
 * block needs a blockstate, block model, item model, texture and lang key, and the creative tab
 * title needs a lang key too. The fixed counts of 12 sounds and 11 blocks make any new
 * registration fail here until its assets and the count are updated.
 */
package com.lorvavex.create_mtg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class AssetsTest {
    /**
     * Fails with the path as its message when the resource is absent; for .ogg and .png files the
     * returned text is ignored, so only their existence is checked.
     */
    private static String read(String path) throws IOException {
        try (InputStream in = AssetsTest.class.getResourceAsStream("/assets/create_mtg/" + path)) {
            assertNotNull(in, path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> paths(Collection<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.namespace().equals(CreateMTG.MODID)).map(ResourceLocation::path).toList();
    }

    @Test
    void everySoundAndBlockOfTheLoadedModHasItsAssets() throws Exception {
        ModLoader.load();
        List<String> sounds = paths(BuiltInRegistries.SOUND_EVENT.keySet());
        List<String> blocks = paths(BuiltInRegistries.BLOCK.keySet());
        assertEquals(12, sounds.size());
        assertEquals(11, blocks.size());

        String soundDefinitions = read("sounds.json");
        for (String sound : sounds) {
            // Matches one exact layout, so "delay" needs "delay": {"sounds": ["create_mtg:delay"]}
            // with exactly this spacing, and valid JSON written any other way fails.
            assertTrue(soundDefinitions.contains("\"" + sound + "\": {\"sounds\": [\"create_mtg:" + sound + "\"]}"), sound);
            read("sounds/" + sound + ".ogg");
        }
        String lang = read("lang/en_us.json");
        String tabTitle = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "create_mtg"))
                .getDisplayName().getString();
        assertTrue(lang.contains("\"" + tabTitle + "\":"));
        for (String block : blocks) {
            assertTrue(read("blockstates/" + block + ".json").contains("\"create_mtg:block/" + block + "\""), block);
            assertTrue(read("models/block/" + block + ".json").contains("\"create_mtg:block/" + block + "\""), block);
            assertTrue(read("models/item/" + block + ".json").contains("\"create_mtg:block/" + block + "\""), block);
            read("textures/block/" + block + ".png");
            assertTrue(lang.contains("\"block.create_mtg." + block + "\":"), block);
        }
    }
}
