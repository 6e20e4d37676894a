/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    public static final int CoordinateType_WGS84 = 0;
    public static final int CoordinateType_GCJ02 = 1;
    public static final int CoordinateType_BD09_MC = 2;
    public static final int CoordinateType_BD09LL = 3;

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;
    private final int coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
        this(longitude, latitude, name, description, CoordinateType_BD09LL);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCoordinateType() {
        return coordinateType;
    }
}
