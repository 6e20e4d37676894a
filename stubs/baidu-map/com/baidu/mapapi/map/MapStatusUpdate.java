/* Stand-in for the Baidu Map SDK (map renderer, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus status;
    LatLngBounds bounds;
    LatLng target;
    Float zoom;
    float zoomBy;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current, Projection projection) {
        if (status != null) {
            return status;
        }
        MapStatus.Builder builder = new MapStatus.Builder(current);
        if (bounds != null) {
            builder.target(bounds.getCenter());
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float z = span <= 0 ? 18f : (float) (Math.log(360.0 / span) / Math.log(2));
            builder.zoom(z);
        }
        if (target != null) {
            builder.target(target);
        }
        if (zoom != null) {
            builder.zoom(zoom);
        }
        if (zoomBy != 0) {
            builder.zoom((current == null ? 12f : current.zoom) + zoomBy);
        }
        return builder.build();
    }
}
