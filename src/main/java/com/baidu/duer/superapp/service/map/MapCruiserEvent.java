package com.baidu.duer.superapp.service.map;

/**
 * Asks the map module to switch the speed-camera cruiser: type 0 turns it on, 1 turns it off
 * (posted by the map setting switch, the cruiser guide dialog and the app launcher directive).
 */
public class MapCruiserEvent {
    public int type;

    public MapCruiserEvent(int type) {
        this.type = type;
    }
}
