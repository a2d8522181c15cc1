// Stand-in for Create's GlobalRailwayManager (not its code): every train by id; the host fills it.
package com.simibubi.create.content.trains;

import com.simibubi.create.content.trains.entity.Train;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GlobalRailwayManager {
    public final Map<UUID, Train> trains = new HashMap<>();
}
