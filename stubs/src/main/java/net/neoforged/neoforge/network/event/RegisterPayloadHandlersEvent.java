// Stand-in for NeoForge's RegisterPayloadHandlersEvent (not its code): posted on the mod bus for mods to register payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** The stand-in's one connection has both sides of the same build, so no version is compared. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
