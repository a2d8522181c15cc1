/*
 * Holds the mod's item deferred register, which register attaches to the mod event bus so its
 * entries get created during registration.
 */
package com.lorvavex.create_mtg;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CreateMTG.MODID);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
