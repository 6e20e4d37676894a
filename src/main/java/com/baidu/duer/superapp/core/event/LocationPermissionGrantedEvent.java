/*
 * Event carrying the granted permission string, passed in at construction.
 */
package com.baidu.duer.superapp.core.event;

public class LocationPermissionGrantedEvent {

    public String permision;

    public LocationPermissionGrantedEvent(String permision) {
        this.permision = permision;
    }

}
