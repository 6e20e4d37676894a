/*
 * Sets display orientation and focus mode on an already opened android.hardware.Camera, using the
 * context to reach the default display. setCameraParameters is the public entry: it derives the
 * rotation from the display and the camera's mounting info, then requests continuous video focus
 * when the camera lists it. The private size helpers choose a preview size in three steps: an
 * exact match to the swapped screen resolution, then the closest aspect ratio at or above 640x480,
 * then a middle entry.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.log.L;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class CameraConfigurationManager {

    private static final String TAG = CameraConfigurationManager.class
            .getSimpleName();
    private static final int kMinPreviewWidth = 640;
    private static final int kMinPreviewHeight = 480;

    private final Context context;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Compares screen height/width with each size's width/height, because the camera lists sizes
     * in landscape while the screen point is portrait. Sizes under 640x480 are skipped, and null
     * is returned when none reach that floor. Example: a 1080x1920 screen gives 1.778, and
     * 1280x720 also gives 1.778, a difference under 0.001.
     */
    private Camera.Size findBestSizeByRatio(Point screenResolution,
            List<Camera.Size> supportSizes) {
        float screenRatio = (float) screenResolution.y / screenResolution.x;
        float minDiff = Float.MAX_VALUE;
        Camera.Size bestSize = null;
        ListIterator<Camera.Size> it = supportSizes.listIterator();
        while (it.hasNext()) {
            Camera.Size candidateSize = it.next();
            if (candidateSize.width >= kMinPreviewWidth
                    && candidateSize.height >= kMinPreviewHeight) {
                float size_ratio = Math.abs(screenRatio
                        - (float) candidateSize.width / candidateSize.height);
                if (size_ratio < minDiff) {
                    bestSize = candidateSize;
                    // A near-exact ratio ends the search at once, so minDiff need not be updated
                    // on this path.
                    if (size_ratio < 0.001) {
                        break;
                    }
                    minDiff = size_ratio;
                }
            }
        }

        return bestSize;
    }

    private Camera.Size findBestPreviewSize(Camera camera,
            Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> supportSizes = parameters
                .getSupportedPreviewSizes();
        // Sorts the list ascending by pixel area, in place, so the middle-entry fallback below
        // yields a median-area size.
        Collections.sort(supportSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size s1, Camera.Size s2) {
                return (s1.width * s1.height) - (s2.width * s2.height);
            }
        });

        ListIterator<Camera.Size> it = supportSizes.listIterator();
        Camera.Size bestSize = null;
        while (it.hasNext()) {
            bestSize = it.next();
            // A match is the screen size with its axes swapped, for example 1920x1080 for a
            // 1080x1920 screen.
            if (bestSize.width == screenResolution.y
                    && bestSize.height == screenResolution.x) {
                break;
            }
            // Reset on every miss, so bestSize is null after the loop unless an exact match broke
            // out.
            bestSize = null;
        }

        if (bestSize == null) {
            bestSize = findBestSizeByRatio(screenResolution, supportSizes);
        }

        if (bestSize == null) {
            // Last resorts: the middle entry of the sorted list, or a new 640x480 Size when the
            // camera lists no sizes at all.
            if (supportSizes.size() > 0)
                bestSize = supportSizes.get(supportSizes.size() / 2);
            else
                bestSize = camera.new Size(kMinPreviewWidth, kMinPreviewHeight);
        }
        return bestSize;
    }

    /**
     * The display is read on each call so the current rotation is used; the camera must already be
     * open.
     */
    public void setCameraParameters(Camera camera, int cameraId) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // 设置显示方向
        camera.setDisplayOrientation(getDisplayOrientation(display, camera, cameraId));

        // 设置对焦模式
        setFocusMode(camera);
    }

    private int getDisplayOrientation(Display display,
            android.hardware.Camera camera, int cameraId) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // 获取当前相机信息，获取失败则使用默认的相机信息继续计算
        try {
            // If the lookup fails, info keeps its default values and the orientation math still
            // runs on them.
            android.hardware.Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }

        int degrees = 0;
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result = 0;
        // Front camera: add the rotation to the sensor angle, then mirror by taking 360 minus it.
        // Back camera: subtract. Example: front, orientation 270, rotation 90 gives (270+90)%360=0
        // and then 0; back, orientation 90, rotation 0 gives 90.
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    private void setFocusMode(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // With no listed focus modes nothing is written; without continuous video, the parameters
        // are written back unchanged.
        if (focusModes != null && focusModes.size() > 0) {
            for (String focusMode : focusModes) {
                if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(focusMode);
                    break;
                }
            }
            // A rejected setParameters is only printed, and the camera keeps its earlier settings.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
