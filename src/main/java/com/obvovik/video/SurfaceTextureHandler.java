/*
 * Declares static native callbacks keyed by a view uid for the surface lifecycle and for window
 * attach and detach. It also has a helper that releases a SurfaceTexture later on the rtc_ui
 * handler. The public logger is shared with SurfaceTextureRegistry.
 */
package com.obvovik.video;

import android.graphics.SurfaceTexture;

import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

public class SurfaceTextureHandler {

    public static final Logger LOGGER = LoggerFactory.getLogger("SurfaceTextureHandler");

    public static native void onSurfaceCreated(int uid, Object surfaceTextureRef, boolean live);

    public static native void onSurfaceChanged(int uid, Object surfaceTextureRef, boolean live);

    public static native void onSurfaceDestroyed(int uid, Object surfaceTextureRef, boolean live);

    public static native long getSurfaceTexture(int uid, Object surfaceTextureRef);

    public static native void onAttachedToWindow(int uid);

    public static native void onDetachedFromWindow(int uid);

    public static native void onDetachedAllWindow();

    /**
     * A null texture is ignored and nothing is posted. Otherwise release runs 10000 ms later on
     * the rtc_ui handler, not at once.
     */
    public static void releaseDelayed(final SurfaceTexture surfaceTexture) {

        if (surfaceTexture == null) return;

        // The Runnable captures the final parameter, so the texture stays reachable until the
        // delayed release runs on that handler's thread.
        com.obvovik.HandlerProvider.getHandler("rtc_ui").postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceTexture.release();
                LOGGER.info("SurfaceTexture " + surfaceTexture.hashCode() + " released");
            }
        }, 10000L);

    }

}
