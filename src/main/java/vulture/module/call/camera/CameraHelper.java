/*
 * Single entry point that picks a camera backend and forwards camera requests from the call module
 * to it. init must run first: on Lollipop and later, with a non-legacy camera, it uses
 * Camera2Holder; otherwise it uses CameraHolder plus an orientation listener. requestCamera makes
 * sure camera and microphone permissions are granted before opening. The portrait and landscape
 * calls set the orientation mode directly for Camera2 and defer to the orientation listener for
 * the other backend.
 */
package vulture.module.call.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Bundle;

import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import java.util.logging.Logger;

public class CameraHelper {

    public static final String CALL_CAMERA = "com.obvovik.call.com.valvirex.android.broadcast.camera";

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CameraHelper");

    private static final String[] NEED_PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Shared instance; the constructor is private, and init sets the holder every other method
     * uses.
     */
    public static final CameraHelper INSTANCE = new CameraHelper();

    private ICameraHolder mCameraHolder;

    private CameraOrientationListener mOrientationEventListener;

    private boolean isCamera2 = false;

    private CameraHelper() {
    }

    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Camera2Holder.supportCamera2Api(context)) {
                mCameraHolder = new Camera2Holder(context);
        } else {
            mCameraHolder = new CameraHolder(context);
        }
        // An orientation listener is created only for the non-Camera2 backend and with an empty
        // callback. Every later use checks it for null.
        isCamera2 = mCameraHolder instanceof Camera2Holder;
        if (isCamera2) {
            mOrientationEventListener = null;
        } else {
            mOrientationEventListener = new CameraOrientationListener(context, mCameraHolder, orientation -> {});
        }
    }

    public boolean hasCamera() {
        return mCameraHolder.hasCamera();
    }

    /**
     * When any permission is still denied, the camera is not opened now. The permission prompt's
     * onGranted calls this method again, which checks the whole list once more before opening.
     */
    public void requestCamera(Activity activity) {
        LOGGER.info("requestCamera");
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(activity, NEED_PERMISSION);
        if (deniedPermissions.length > 0) {
            PermissionUtil.checkAndRequestPermissions(activity, deniedPermissions,
                    new SuperPermissionCallback(activity) {
                        @Override
                        public void onGranted(String[] permissions) {
                            requestCamera(activity);
                        }
                    });
        } else {
            mCameraHolder.requestCamera();
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
                mOrientationEventListener.setCameraOrientation();
            }
        }
    }

    public void releaseCamera() {
        LOGGER.info("releaseCamera");
        mCameraHolder.releaseCamera();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Wraps the caller's callback so the orientation is reapplied to the newly opened camera
     * before the caller is told.
     */
    public void switchCamera(CameraSwitchCallback cb) {
        mCameraHolder.switchCamera(new CameraSwitchCallback() {
            @Override
            public void onCameraOpen() {
                setCameraOrientation();
                if (cb != null) {
                    cb.onCameraOpen();
                }
            }

        });
    }

    public void setCameraOrientation() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.setCameraOrientation();
        }
    }

    /**
     * Mode 3 is the value Camera2Holder sends with each frame for portrait. The degrees argument
     * passed here is 0.
     */
    public void setCameraPortrait() {
        if (isCamera2) {
            mCameraHolder.setCameraDisplayOrientation(3, 0);
        } else {
            setCameraOrientation();
        }
    }

    public void setCameraLandscape() {
        if (isCamera2) {
            mCameraHolder.setCameraDisplayOrientation(0, 0);
        } else {
            setCameraOrientation();
        }
    }

    /**
     * Reads the stream request's source id, size and frame rate from the bundle. Missing int keys
     * read as 0.
     */
    public void handleStreamRequested(Bundle stream) {
        String localSourceId = stream.getString("sourceId");
        int width = stream.getInt("width");
        int height = stream.getInt("height");
        // The float frame rate is truncated, so 29.97 becomes 29.
        int video_frame_rate = Float.valueOf(stream.getFloat("framerate")).intValue();
        L.i("CameraHelper, handleStreamRequested, localSourceId is:" + localSourceId);

        mCameraHolder.startFillBuffer(localSourceId, width, height, video_frame_rate);
    }

    public interface CameraSwitchCallback {

        void onCameraOpen();

    }

}
