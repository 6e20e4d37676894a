/*
 * Turns orientation sensor events into camera rotations, but only while system auto-rotate is on
 * and only when the display rotation differs from the last one reported. For each change it
 * computes a preview display degree and a video degree from the camera's mounting angle and
 * facing, gives the video degree to the optional listener, and passes both to the ICameraHolder.
 */
package vulture.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

class CameraOrientationListener extends OrientationEventListener {
    private Context mContext;
    private  CameraOrientationChangeListener mCustomerListener = null;
    private ICameraHolder mCameraHolder;

    public CameraOrientationListener(Context context, ICameraHolder camera,
            CameraOrientationChangeListener listener) {
        super(context);
        mContext = context;
        mCameraHolder = camera;
        mCustomerListener = listener;
    }

    /**
     * -1 never matches a display rotation, so the first event passed on always notifies.
     */
    private int lastOrientation = -1;
    @Override
    public void onOrientationChanged(int orientation) {
        // Events with unknown orientation, or with the auto-rotate setting off or missing (default
        // 0), are ignored.
        boolean autorotate = orientation != ORIENTATION_UNKNOWN && 1 == Settings.System
                .getInt(mContext.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
        if (!autorotate) {
            return;
        }

        if (needNotification()) {
            setCameraOrientation();
        }
    }

    /**
     * Compares display rotation, not the raw sensor angle, so tilting that does not rotate the
     * screen does not notify.
     */
    private boolean needNotification() {
        int disPlayRotation  = getDisplayRotation(mContext);
        if (disPlayRotation != lastOrientation) {// notify only when the display rotation changed
            lastOrientation = disPlayRotation;
            return true;
        }
        return false;
    }

    /**
     * Maps Surface rotation constants to degrees; any other value gives 0.
     */
    protected int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                break;
        }

        return 0;
    }

    /**
     * If getCameraInfo fails, cameraInfo keeps its default fields and counts as back-facing with
     * orientation 0. Front example: orientation 270, display 90 gives (360-0)%360 = 0; back:
     * orientation 90, display 0 gives 90.
     */
    protected int getCameraDisplayOrientationDegree(Context context, int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }

        int degrees = getDisplayRotation(context);
        int resultDegree;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            resultDegree = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            resultDegree = ((cameraInfo.orientation - degrees) + 360) % 360;
        }

        return resultDegree;
    }

    /**
     * Front example: orientation 270, display 90 gives 0; back: orientation 90, display 0 gives
     * (360-0+90)%360 = 90.
     */
    protected int getCameraVideoOrientationDegree(Context context) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(mCameraHolder.getCameraId(), cameraInfo);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }

        int degrees = getDisplayRotation(context);
        int resultDegree;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            resultDegree = (cameraInfo.orientation + degrees) % 360;
        } else {
            resultDegree = (360 - degrees + cameraInfo.orientation) % 360;
        }

        return resultDegree;
    }

    /**
     * Public, so it can also be called directly; the listener is told before the holder applies
     * the rotation.
     */
    public void setCameraOrientation(){
        int displayDegree = getCameraDisplayOrientationDegree(mContext, mCameraHolder.getCameraId());
        int videoDegree = getCameraVideoOrientationDegree(mContext);
        if (null != mCustomerListener) {
            mCustomerListener.onChanged(videoDegree);
        }
        L.i(String.format("CameraOrientationListener send orientation event, "
                        + "displayDegree:%d, videoDegree:%d", displayDegree, videoDegree));
        mCameraHolder.setCameraDisplayOrientation(displayDegree, videoDegree);
    }
}
