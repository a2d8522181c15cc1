// Stand-in for NeoForge's PacketDistributor (not its code): sends a payload across the stand-in's one connection.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final IPayloadContext CONTEXT = new IPayloadContext() {
    };

    /**
     * The payload is written with its type's registered codec, read back as the client would, and
     * handed to the client's handler: the integrated client is every player's client.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.PlayToClient<?> registration = PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to play to the client");
        }
        deliver(registration, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.PlayToClient<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, (T) payload);
        registration.handler().handle(registration.codec().decode(buffer), CONTEXT);
    }
}
