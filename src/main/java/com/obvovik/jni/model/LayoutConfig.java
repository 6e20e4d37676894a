/*
 * Holds a layout mode fixed once in the constructor and a changeable list of surface snapshots.
 */
package com.obvovik.jni.model;

import com.obvovik.video.SurfaceTextureSnapshot;

import java.io.Serializable;
import java.util.List;

public class LayoutConfig implements Serializable {
    public final LayoutMode layoutMode;
    public List<SurfaceTextureSnapshot> layoutUIResources;

    public LayoutConfig(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }
}
