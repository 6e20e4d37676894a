package org.webrtc;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Camera1Utils {
    /**
     * Camera driver coordinate range, with (0,0) at the center and +/-1000 at the edges.
     */
    private static final RectF CAMERA_DRIVER_RECT = new RectF(-1000.0f, -1000.0f, 1000.0f, 1000.0f);

    /**
     * Maps camera driver coordinates, with (0,0) at center & (+/-1000,+/-1000) at edges, to the preview rect.
     **/
    private static Matrix cameraToPreviewTransform(final boolean mirror, final int orientation, final RectF previewRect) {
        final Matrix matrix = new Matrix();
        // Mirror the camera, if necessary.
        matrix.setScale(mirror ? -1.0f : 1.0f, 1.0f);
        // Rotate by the camera orientation.
        matrix.postRotate(orientation);
        // Translate to preview coordinate system.
        final Matrix translate = new Matrix();
        // FILL maps -1000..1000 onto the preview rect. For example, with preview 0,0,1000,2000 and
        // no mirror or rotation, driver (0,0) maps to (500,1000).
        translate.setRectToRect(CAMERA_DRIVER_RECT, previewRect, Matrix.ScaleToFit.FILL);
        // Mirror and rotation happen in driver space first, and the fit to preview pixels comes
        // last. Reversing the order would rotate around the preview origin.
        matrix.setConcat(translate, matrix);
        return matrix;
    }

    private static Matrix inverse(final Matrix matrix) {
        final Matrix inverse = new Matrix();
        // The invert result is ignored. A non-invertible matrix yields the identity that new
        // Matrix() starts as.
        matrix.invert(inverse);
        return inverse;
    }

    public static RectF toCameraSpace(final RectF previewRect, boolean mirror, int orientation, RectF displayRect) {
        RectF rect = new RectF();
        final Matrix matrix = inverse(cameraToPreviewTransform(mirror, orientation, displayRect));
        matrix.mapRect(rect, previewRect);
        // Clamp each edge separately so parts of the rect outside the preview stay within the
        // driver range of -1000..1000.
        if (rect.left < CAMERA_DRIVER_RECT.left) {
            rect.left = CAMERA_DRIVER_RECT.left;
        }
        if (rect.top < CAMERA_DRIVER_RECT.top) {
            rect.top = CAMERA_DRIVER_RECT.top;
        }
        if (rect.right > CAMERA_DRIVER_RECT.right) {
            rect.right = CAMERA_DRIVER_RECT.right;
        }
        if (rect.bottom > CAMERA_DRIVER_RECT.bottom) {
            rect.bottom = CAMERA_DRIVER_RECT.bottom;
        }
        return rect;
    }
}
