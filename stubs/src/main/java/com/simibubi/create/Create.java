// Stand-in for Create (not its code): the railway manager that holds every train.
package com.simibubi.create;

import com.simibubi.create.content.trains.GlobalRailwayManager;

public class Create {
    public static final GlobalRailwayManager RAILWAYS = new GlobalRailwayManager();
}
