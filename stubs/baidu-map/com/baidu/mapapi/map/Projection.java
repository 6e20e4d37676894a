/* Stand-in for the Baidu Map SDK (map renderer, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** A flat projection around the current map centre (Web-Mercator scale for the zoom level). */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus s = map.getMapStatus();
        int width = map.viewWidth(), height = map.viewHeight();
        double dpp = degreesPerPixel();
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - s.target.longitude) / dpp);
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - s.target.latitude) / dpp);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        int width = map.viewWidth(), height = map.viewHeight();
        double dpp = degreesPerPixel();
        return new LatLng(s.target.latitude - (point.y - height / 2.0) * dpp,
                s.target.longitude + (point.x - width / 2.0) * dpp);
    }

}
