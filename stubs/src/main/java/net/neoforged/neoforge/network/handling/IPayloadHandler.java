// Stand-in for NeoForge's IPayloadHandler (not its code): what the receiving side does with a payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
