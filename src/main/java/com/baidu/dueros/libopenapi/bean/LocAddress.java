package com.baidu.dueros.libopenapi.bean;

import java.io.Serializable;

/**
 * An address the user saved (home, company) with its coordinates.
 */
public class LocAddress implements Serializable {
    private String address;
    private String type;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
