/*
 * Declares the mod's sound events in a single deferred register that register attaches to the mod
 * event bus. Each holder is keyed by a registry name, and the sound id under the mod namespace is
 * built from that same name. The holders only resolve once registration has run, so other classes
 * wrap their get calls in suppliers instead of reading them at class load.
 */
package com.lorvavex.create_mtg;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * Every holder below is added to this register, so it must be attached to the bus by register
     * before registration fires.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, CreateMTG.MODID);

    /**
     * Variable-range events have no fixed hearing distance: the range grows with the volume passed
     * at play time, 16 blocks per unit of volume above 1.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MIND_THE_GAP =
            SOUND_EVENTS.register("mind_the_gap",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "mind_the_gap")));
    public static final DeferredHolder<SoundEvent, SoundEvent> THIS_IS = SOUND_EVENTS.register("this_is",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "this_is")));
    public static final DeferredHolder<SoundEvent, SoundEvent> THIS_IS_A = SOUND_EVENTS.register("this_is_a",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "this_is_a")));
    public static final DeferredHolder<SoundEvent, SoundEvent> LINE_TRAIN = SOUND_EVENTS.register("line_train",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "line_train")));
    public static final DeferredHolder<SoundEvent, SoundEvent> MIND_BELONGINGS = SOUND_EVENTS.register("mind_belongings",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "mind_belongings")));

    /**
     * The sounds from here down are the ones the trackside handler maps to its coloured signal
     * blocks; the five above are not referenced in that mapping.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BOARD_CLOSING = SOUND_EVENTS.register("board_closing",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "board_closing")));
    public static final DeferredHolder<SoundEvent, SoundEvent> DELAY = SOUND_EVENTS.register("delay",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "delay")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BELONGINGS_BEFORE_LEAVING = SOUND_EVENTS.register("belongings_before_leaving",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "belongings_before_leaving")));
    public static final DeferredHolder<SoundEvent, SoundEvent> NOISE = SOUND_EVENTS.register("noise",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "noise")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SMOKING = SOUND_EVENTS.register("smoking",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "smoking")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SEATING = SOUND_EVENTS.register("seating",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "seating")));
    public static final DeferredHolder<SoundEvent, SoundEvent> BEING_HELD = SOUND_EVENTS.register("being_held",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(CreateMTG.MODID, "being_held")));

    /**
     * Called once from the mod constructor; registering twice would hook the same register into
     * the bus again.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
