/* Stand-in for the Baidu Map SDK (map renderer, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.map;

import android.graphics.Point;

public final class BaiduMapOptions {
    MapStatus mapStatus;
    boolean zoomControlsEnabled = true;
    boolean scaleControlEnabled = true;
    boolean compassEnabled = true;
    int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.mapStatus = status;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        this.scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions mapType(int type) {
        this.mapType = type;
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        return this;
    }

}
