package com.baidu.duer.superapp.service.map;

/**
 * Posted when the map cruiser (commute reminder) is switched: type 0 turns it on, 1 turns it off.
 */
public class MapCruiserEvent {
    public final int type;

    public MapCruiserEvent(int type) {
        this.type = type;
    }
}
