// Stand-in for NeoForge's mod loader (not its code): loads each mod on the class path as the game does for a client with its integrated server.
package net.neoforged.fml;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /**
     * Finds each mod id in every META-INF/neoforge.mods.toml, constructs the mod's @Mod class with
     * its own mod bus, puts its client-side @EventBusSubscriber classes on the game bus, then posts
     * registration, payload registration and config loading on the mod bus, in that order.
     */
    public static List<ModContainer> load() throws IOException, ReflectiveOperationException {
        List<ModContainer> containers = new ArrayList<>();
        try (ScanResult scan = new ClassGraph().enableAnnotationInfo().scan()) {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // Each [[mods]] table names one mod; the [[dependencies...]] tables name others.
                for (String table : text.split("\\[\\[")) {
                    Matcher matcher = MOD_ID.matcher(table);
                    if (table.startsWith("mods]]") && matcher.find()) {
                        containers.add(load(scan, matcher.group(1)));
                    }
                }
            }
        }
        return containers;
    }

    private static ModContainer load(ScanResult scan, String modId) throws ReflectiveOperationException {
        ModContainer container = new ModContainer(modId);
        IEventBus modBus = BusBuilder.builder().build();
        for (ClassInfo info : scan.getClassesWithAnnotation(Mod.class)) {
            Class<?> modClass = info.loadClass();
            if (modClass.getAnnotation(Mod.class).value().equals(modId)) {
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (ClassInfo info : scan.getClassesWithAnnotation(EventBusSubscriber.class)) {
            Class<?> subscriber = info.loadClass();
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation.modid().equals(modId) && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(subscriber);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRATION_ORDER) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ModConfig config : container.getConfigs()) {
            modBus.post(new ModConfigEvent.Loading(config));
        }
        return container;
    }
}
