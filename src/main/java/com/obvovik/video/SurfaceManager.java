/*
 * Declares static native entry points for input parameters, camera orientation and, from API 26,
 * an input Surface; @Keep protects nativeObject from code shrinking.
 */
package com.obvovik.video;

import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

public class SurfaceManager {

    @Keep
    public static long nativeObject;

    public static native void setInputParam(int param, boolean state);

    public static native void setCameraOrientation(int ori, boolean facingBack);

    @RequiresApi(26)
    public static native Surface getInputSurface(boolean yuvOut, int width, int height, boolean United);

}
