// Stand-in for Create's Navigation (not its code): where a train is headed.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.station.GlobalStation;

public class Navigation {
    /** Null when the train has nowhere to go. */
    public GlobalStation destination;

    public boolean isActive() {
        return destination != null;
    }
}
