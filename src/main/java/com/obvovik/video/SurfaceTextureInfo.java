/*
 * Mutable record pairing a view id with its native id, GL texture name and SurfaceTexture; DEFAULT
 * is a shared instance with view id 0.
 */
package com.obvovik.video;

import android.graphics.SurfaceTexture;

public class SurfaceTextureInfo {

    private static final int DEFAULT_VIEW_ID = 0;

    public final int viewId;
    public long nativeId;
    public int textureName;
    public SurfaceTexture surfaceTexture;

    public static final SurfaceTextureInfo DEFAULT = new SurfaceTextureInfo(DEFAULT_VIEW_ID);

    public SurfaceTextureInfo(int viewId) {
        this.viewId = viewId;
    }

    public void release() {
        if (surfaceTexture != null) surfaceTexture.release();
    }

    @Override
    public String toString() {
        return "SurfaceTextureInfo{" +
                "viewId=" + viewId +
                ", nativeId=" + nativeId +
                ", surfaceName=" + textureName +
                ", surface=" + surfaceTexture +
                '}';
    }

    /**
     * Any info with id 0 counts as default, not only DEFAULT; ids built by
     * SurfaceTextureRegistry.createSnapshots start at 10001.
     */
    public boolean isDefaultView() {
        return viewId == DEFAULT_VIEW_ID;
    }
}
