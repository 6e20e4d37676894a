/* Stand-in for the Baidu Map SDK (walk/bike navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {
    private LatLng startPt;
    private LatLng endPt;
    private int extraNaviMode;

    public WalkNaviLaunchParam stPt(LatLng startPt) {
        this.startPt = startPt;
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng endPt) {
        this.endPt = endPt;
        return this;
    }

    public WalkNaviLaunchParam extraNaviMode(int mode) {
        this.extraNaviMode = mode;
        return this;
    }

    public LatLng getStartPt() {
        return startPt;
    }

    public LatLng getEndPt() {
        return endPt;
    }
}
