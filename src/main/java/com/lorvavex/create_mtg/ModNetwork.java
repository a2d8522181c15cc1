/*
 * Registers the mod's two network messages, an arrival and a departure announcement. Each is sent
 * from server to client, decoded with its payload's stream codec, and then handed to its handler's
 * handleOnClient. The method must be called on the payload registration event, before either
 * handler sends anything.
 */
package com.lorvavex.create_mtg;

import com.lorvavex.create_mtg.train.StationArrivalNarratorHandler;
import com.lorvavex.create_mtg.train.StationDepartureNarratorHandler;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    /**
     * Both announcements go from the server to the client, which plays them through each
     * handler's handleOnClient.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both payloads share the protocol version "1" set on this registrar.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                StationArrivalNarratorHandler.ArrivalAnnouncementPayload.TYPE,
                StationArrivalNarratorHandler.ArrivalAnnouncementPayload.STREAM_CODEC,
                StationArrivalNarratorHandler::handleOnClient
        );
        registrar.playToClient(
                StationDepartureNarratorHandler.DepartureAnnouncementPayload.TYPE,
                StationDepartureNarratorHandler.DepartureAnnouncementPayload.STREAM_CODEC,
                StationDepartureNarratorHandler::handleOnClient
        );
    }
}
