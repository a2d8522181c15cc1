// Stand-in for NeoForge's IPayloadContext (not its code): where a received payload came from (nothing the mod reads).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
