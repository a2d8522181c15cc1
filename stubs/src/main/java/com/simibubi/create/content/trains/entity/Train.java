// Stand-in for Create's Train (not its code): a train's id, name, speed, carriages, station and navigation, set by the host as it moves.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.station.GlobalStation;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Train {
    public final UUID id;
    public Component name;
    /** Blocks per tick; negative when running backwards. */
    public double speed;
    public final List<Carriage> carriages;
    public final Navigation navigation = new Navigation();
    /** The station the train stands at, or null between stations. */
    public GlobalStation currentStation;

    public Train(UUID id, Component name, List<Carriage> carriages) {
        this.id = id;
        this.name = name;
        this.carriages = carriages;
    }

    public GlobalStation getCurrentStation() {
        return currentStation;
    }
}
