/*
 * Pairs an event relay given at construction with an initially empty handler map.
 */
package com.pelmeza.client;

import com.pelmeza.di.eventflow.EventRelay;

import java.util.HashMap;

public class EventRouter {
    private final HashMap handlers = new HashMap();
    private final EventRelay relay;

    EventRouter(EventRelay relay) {
        this.relay = relay;
    }

}
