/*
 * Serializable record keeping only a SurfaceTextureInfo's view id.
 */
package com.obvovik.video;

import java.io.Serializable;

public class SurfaceTextureSnapshot implements Serializable {

    public final int viewId;

    public SurfaceTextureSnapshot(SurfaceTextureInfo info) {
        viewId = info.viewId;
    }

}
