/*
 * Chooses a camera preview size for a screen, and sets the display rotation and focus mode, using
 * the android.hardware.Camera API. findBestPreviewSize sorts the supported sizes by area and looks
 * for an exact match with the screen's sides swapped. If none matches it takes the closest aspect
 * ratio from findClosestPreviewSize, then the middle size, and last a fixed 640x480 size.
 * setCameraDisplayOrientation looks up the default display through the stored context, applies the
 * angle from calculateDisplayOrientation, then asks setContinuousFocus to set continuous-video
 * focus where the camera supports it.
 */
package com.baidu.duer.superapp.core.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import logging.Logger2;

public class CameraConfigurationManager {

    public static final String TAG = "CameraConfigurationManager";
    /**
     * 设置的最小预览分辨率 宽
     */
    public static final int MIN_PREVIEW_PIXELS = 640;
    /**
     * 设置的最小预览分辨率 高
     */
    public static final int MIN_PREVIEW_HEIGHT = 480;
    /**
     * Used only to look up the WindowManager in setCameraDisplayOrientation; the other methods
     * take everything they need as arguments.
     */
    public final Context mContext;


    public CameraConfigurationManager(Context context) {
        this.mContext = context;
    }

    /**
     * A size matches exactly when its width equals screenResolution.y and its height equals
     * screenResolution.x, so Point(1080, 1920) matches a 1920x1080 preview.
     */
    public final Camera.Size findBestPreviewSize(Camera camera, Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();

        // Sort by size, ascending
        Collections.sort(rawSupportedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.width * a.height;
                int bPixels = b.width * b.height;
                // Subtraction gives ascending pixel count, and sizes with equal area keep their
                // order because Collections.sort is stable.
                return aPixels - bPixels;
            }
        });
        Camera.Size bestSize = null;
        ListIterator<Camera.Size> it = rawSupportedSizes.listIterator();
        while (it.hasNext()) {
            Camera.Size s = it.next();
            // This exact check ignores the 640x480 minimum that findClosestPreviewSize enforces,
            // so a small size can still win here.
            if (s.width == screenResolution.y && s.height == screenResolution.x) {
                bestSize = s;
                break;
            }
        }
        // bestSize为空 找一个宽高比最接近的
        if (bestSize == null) {
            bestSize = findClosestPreviewSize(screenResolution, rawSupportedSizes);
        }
        // bestSize为空 ===>> 选一个中间值
        // bestSize为空 ===>> 系统支持的预览分辨率为空
        if (bestSize == null) {
            if (rawSupportedSizes.size() > 0) {
                // This is the middle of the area-sorted list, for example index 2 of 5 sizes or
                // index 3 of 6.
                bestSize = rawSupportedSizes.get(rawSupportedSizes.size() / 2);
            } else {
                // Reached only when the camera lists no sizes; it builds a Size through the given
                // camera's inner-class constructor.
                bestSize = camera.new Size(MIN_PREVIEW_PIXELS, MIN_PREVIEW_HEIGHT);
            }
        }
        return bestSize;
    }

    /**
     * 查找离screenResolution最近的分辨率
     * 之所以要找一个接近的分辨率 主要还是因为有可能屏幕显示宽高比与目前支持的都无一致的尺寸
     *
     * @param screenResolution 屏幕显示宽高
     * @param rawSupportedSize 相机支持预览宽高
     * @return 相机与屏幕接近的预览宽高
     */
    public final Camera.Size findClosestPreviewSize(Point screenResolution, List<Camera.Size> rawSupportedSize) {
        // Uses the same swap as the exact match: Point(1080, 1920) gives 1920/1080 ≈ 1.778, and a
        // 1280x720 size gives 1.778, a difference below 0.001 that ends the loop at once.
        float screenAspectRatio = (float) screenResolution.y / (float) screenResolution.x;
        // Find a suitable size, with a closest size
        Camera.Size closeSize = null;
        float diff = Float.MAX_VALUE;
        ListIterator<Camera.Size> it = rawSupportedSize.listIterator();
        while (it.hasNext()) {
            Camera.Size cameraSize = it.next();
            // Sizes narrower than 640 or shorter than 480 are skipped, so an empty list, or one
            // holding only such sizes, yields null.
            if (cameraSize.width < MIN_PREVIEW_PIXELS ||
                    cameraSize.height < MIN_PREVIEW_HEIGHT) {
                continue;
            }
            float cameraSizeRatio = (float) cameraSize.width / (float) cameraSize.height;
            float newDiff = Math.abs(screenAspectRatio - cameraSizeRatio);
            // Strict less-than keeps the first of several equally close sizes; when called from
            // findBestPreviewSize, that is the smallest by area.
            if (newDiff < diff) {
                closeSize = cameraSize;
                if (newDiff < 0.001) {
                    break;
                }
                diff = newDiff;
            }
        }
        return closeSize;
    }

    public final int calculateDisplayOrientation(Display display, Camera camera, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            Logger2.error(e, "get exception here");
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
            // An unknown rotation value counts as 0 degrees.
            default:
                break;
        }

        int result;
        // Example: orientation 270 with the display at 90 gives (270 + 90) % 360 = 0, then (360 -
        // 0) % 360 = 0. The second step reverses the angle for the mirrored front preview.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Example: orientation 90 with the display at 0 gives (90 - 0 + 360) % 360 = 90; the
            // added 360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Rotation is applied first, then every call also rewrites the camera parameters through
     * setContinuousFocus.
     */
    public void setCameraDisplayOrientation(Camera camera, int cameraId) {
        Display dr = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int result = calculateDisplayOrientation(dr, camera, cameraId);
        camera.setDisplayOrientation(result);
        setContinuousFocus(camera);
    }

    public final void setContinuousFocus(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> FocusModes = parameters.getSupportedFocusModes();
        // A null or empty mode list skips the block, setParameters included. Otherwise the
        // parameters are written back even when continuous-video focus is absent, and the focus
        // mode is left as it was.
        if (FocusModes != null && FocusModes.size() > 0) {
            for (String focusMode : FocusModes) {
                if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(focusMode);
                    break;
                }
            }

            // Errors from setParameters are logged and swallowed, so the caller never sees them.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Logger2.error(e, "get exception here");
            }
        }
    }
}
