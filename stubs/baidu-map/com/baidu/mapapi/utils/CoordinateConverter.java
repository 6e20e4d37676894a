/* Stand-in for the Baidu Map SDK (map renderer, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Converts nothing: the stand-in hands back the source point in its own coordinates. */
public class CoordinateConverter {
    public enum CoordType {
        GPS,
        COMMON,
        BD09LL,
        BD09MC
    }

    private CoordType from;
    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    public LatLng convert() {
        return source;
    }
}
