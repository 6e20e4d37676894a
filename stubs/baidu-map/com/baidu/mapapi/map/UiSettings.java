/* Stand-in for the Baidu Map SDK (map renderer, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compass = true, rotate = true, overlooking = true, zoom = true, scroll = true, enlarge = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        enlarge = enabled;
    }

    public boolean isEnlargeCenterWithDoubleClickEnable() {
        return enlarge;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlooking;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }
}
