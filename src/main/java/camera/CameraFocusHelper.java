package camera;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for Camera 1 touch-to-focus.
 */
public class CameraFocusHelper {
    /**
     * Passed as the Camera.Area weight, which Camera 1 requires to lie in 1 to 1000.
     */
    public static final int FOCUS_AREA_SIZE = 800;


    /**
     * Calculates a focus rectangle centered at the touch point.
     * Coordinates are converted from screen space into Camera-focus space,
     * and constrained to the standard ±1000 bounds used by Camera.Area.
     */
    public static Rect calculateFocusRect(float x, float y, float focusScale, int previewW, int previewH) {
        // With focusScale 1.0 this is 300, so the rectangle spans 150 units on each side of the
        // touch point (radius / 2 is integer division).
        int radius = Float.valueOf(focusScale * 300.0F).intValue();
        // Maps 0..previewW onto -1000..1000, e.g. x = 540 with previewW = 1080 gives 0.
        int focusX = (int)(x / previewW * 2000 - 1000);
        int focusY = (int)(y / previewH * 2000 - 1000);

        // Edges are clamped one by one, so a touch near a border yields a smaller rectangle: x = 0
        // gives left -1000 and right -850.
        RectF rectF = new RectF(
                clamp(focusX - radius / 2, -1000, 1000),
                clamp(focusY - radius / 2, -1000, 1000),
                clamp(focusX + radius / 2, -1000, 1000),
                clamp(focusY + radius / 2, -1000, 1000)
        );

        return new Rect(
                Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
                Math.round(rectF.bottom)
        );
    }



    public static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }



    /**
     * Prefer macro, then continuous picture autofocus, and finally autofocus.
     */
    public static String chooseFocusMode(Camera.Parameters params) {
        List<String> modes = null;
        if (params == null) return Camera.Parameters.FOCUS_MODE_AUTO;
        modes = params.getSupportedFocusModes();
        if (modes == null || modes.size() == 0) return Camera.Parameters.FOCUS_MODE_AUTO;

        // Macro wins whenever it is listed, even if continuous picture is also supported.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) return Camera.Parameters.FOCUS_MODE_MACRO;
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        return Camera.Parameters.FOCUS_MODE_AUTO;
    }



    /**
     * Triggers touch-to-focus for the active Camera 1 instance.
     * Focus areas are applied when supported, and a one-shot autofocus
     * callback restores the previous focus mode after completion.
     */
    public static void focusOnTouch(MotionEvent event, Camera cam, int previewW, int previewH) {
        if (event == null || cam == null) return;
        Rect focus = calculateFocusRect(
                event.getX(), event.getY(), 1.0f, previewW, previewH
        );
        // Stops any focus pass still running before the parameters change and a new pass starts.
        cam.cancelAutoFocus();

        Camera.Parameters params = cam.getParameters();
        if (params == null) return;

        // Focus areas are set only when the device accepts at least one area.
        if (params.getMaxNumFocusAreas() > 0) {
            ArrayList<Camera.Area> focusArea = new ArrayList<>();
            focusArea.add(new Camera.Area(focus, FOCUS_AREA_SIZE));
            params.setFocusAreas(focusArea);
        }

        // Read before setFocusMode so the callback can put the previous mode back.
        String originalFocusMode = params.getFocusMode();
        params.setFocusMode(chooseFocusMode(params));
        cam.setParameters(params);

        cam.autoFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (camera == null) return;
                Camera.Parameters p = camera.getParameters();
                if (p == null) return;
                // Runs once per autoFocus call and restores the mode whether or not focusing
                // succeeded.
                p.setFocusMode(originalFocusMode);
                camera.setParameters(p);
            }

        });
    }
}
