/*
 * Keeps one process-wide SparseArray of SurfaceTextureInfo keyed by uid. Each entry holds a
 * detached SurfaceTexture on a fresh GL texture name and is registered with native code.
 * createSnapshots builds the map once, replaceSurfaceTexture swaps one entry, and releaseAll
 * releases every entry and empties the map.
 */
package com.obvovik.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class SurfaceTextureRegistry {

    private static SparseArray<SurfaceTextureInfo> instances;

    public static synchronized List<SurfaceTextureSnapshot> createSnapshots(int size) {

        // A zero or negative size returns null, not an empty list.
        if (size <= 0) return null;
        List<SurfaceTextureSnapshot> snapshots = new ArrayList<>(size);

        // Only the first call builds the map, and later calls ignore size; for size 3 the uids are
        // 10001, 10002 and 10003.
        if (instances == null) {
            SurfaceTextureHandler.LOGGER.info("createInstance: " + size);
            instances = new SparseArray<>(size);
            int offset = 10000;
            for (int i = 0; i < size; i++) {
                int uid = ++offset;
                SurfaceTextureInfo info = new SurfaceTextureInfo(uid);
                initSurfaceTexture(info);
                info.nativeId = SurfaceTextureHandler.getSurfaceTexture(uid, info.surfaceTexture);
                snapshots.add(new SurfaceTextureSnapshot(info));
                instances.append(uid, info);
            }
        } else {
            for (int i = 0; i < instances.size(); i++) {
                snapshots.add(new SurfaceTextureSnapshot(instances.valueAt(i)));
            }
        }

        return snapshots;
    }

    public static SurfaceTextureInfo findInfo(int uid) {
        return instances == null ? null : instances.get(uid);
    }

    /**
     * Assumes createSnapshots has already built instances. With releaseOld false it returns at
     * once and changes nothing.
     */
    public static void replaceSurfaceTexture(int uid, SurfaceTexture surface, boolean releaseOld) {

        if (uid < 0) return;
        if (!releaseOld) return;

        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                SurfaceTextureHandler.LOGGER.severe(Log.getStackTraceString(e));
            }
        }

        SurfaceTextureInfo info = new SurfaceTextureInfo(uid);
        initSurfaceTexture(info);
        info.nativeId = SurfaceTextureHandler.getSurfaceTexture(uid, info.surfaceTexture);
        instances.remove(uid);
        instances.put(uid, info);

    }

    public static void releaseAll() {
        if (instances == null) return;
        for (int i = 0; i < instances.size(); i++) {
            SurfaceTextureInfo info = instances.valueAt(i);
            info.release();
        }
        // The map stays allocated, so a later createSnapshots returns an empty list rather than
        // rebuilding.
        instances.clear();
    }

    private static void initSurfaceTexture(SurfaceTextureInfo surfaceInfo) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        surfaceInfo.surfaceTexture = new SurfaceTexture(textures[0]);
        // Detaching leaves the texture free to be attached to a GL context later with
        // attachToGLContext.
        surfaceInfo.surfaceTexture.detachFromGLContext();
        surfaceInfo.textureName = textures[0];
    }

}
