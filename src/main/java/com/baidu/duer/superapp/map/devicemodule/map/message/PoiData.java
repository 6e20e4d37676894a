/*
 * Serializable description of one place: identity, display names, coordinates, address, distance
 * and selection state.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;

/**
 * poi info
 */

public class PoiData implements Serializable{

    public String id;

    public String name;

    public String title;

    public double longitude;

    public double latitude;

    public Address address;

    public Distance distance;

    public String geoCoordinateSystem;

    public boolean selected;

    @Override
    public String toString() {
        // Only the name and the two coordinates are printed; id, address and the other fields are
        // left out.
        return "PoiData{" + " name='" + name + ", longitude=" + longitude + ", latitude=" + latitude + '}';
    }
}
