/*
 * Extends MediaNotify with the requested width, height and frame rate, parsed in
 * onVideoStreamRequested.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class VideoStreamRequested extends MediaNotify implements Serializable {

    public int width;
    public int height;
    public float framerate;

    /**
     * Prints only the three added fields, labelling framerate as frameRate; inherited fields such
     * as time1 are left out.
     */
    @Override
    public String toString() {
        return "VideoStreamRequested{" +
                "width=" + width +
                ", height=" + height +
                ", frameRate=" + framerate +
                '}';
    }
}
