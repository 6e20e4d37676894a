package com.baidu.evnonex.libdlp.bean.location;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Sets the device's location.
 */
public class LocationSetLocationPayload extends Payload {
    private Double longitude;
    private Double latitude;
    private String geoCoordinateSystem;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }

    public void setGeoCoordinateSystem(String geoCoordinateSystem) {
        this.geoCoordinateSystem = geoCoordinateSystem;
    }
}
