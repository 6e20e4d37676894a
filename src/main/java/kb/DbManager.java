package kb;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Camera of the face capture screen: one Camera 1 device, front or back, opened when the preview starts; it shows the
 * preview on the given surface, takes a picture, tells the rotation that turns the picture upright for the screen's
 * orientation, and switches between the front and back cameras.
 */
public final class DbManager {
    private static DbManager instance;

    private final Context context;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private SurfaceHolder holder;

    private DbManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
    }

    public static DbManager getInstance() {
        return instance;
    }

    /** Whether the device has both a front and a back camera. */
    public static boolean canSwitchCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0
                && findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) >= 0;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private Camera openCamera() {
        if (camera == null) {
            int id = findCamera(cameraFacing);
            if (id < 0) {
                id = 0;
            }
            camera = Camera.open(id);
            if (camera != null) {
                camera.setDisplayOrientation(getDisplayOrientation(id));
            }
        }
        return camera;
    }

    private int getScreenDegrees() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int getDisplayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = getScreenDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The rotation (degrees) that turns a taken picture upright for the screen's orientation. */
    public int getRotation() {
        int id = findCamera(cameraFacing);
        if (id < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = getScreenDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - degrees + 360) % 360;
        }
        return (info.orientation + degrees) % 360;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        this.holder = holder;
        Camera c = openCamera();
        if (c != null) {
            c.setPreviewDisplay(holder);
        }
    }

    public void startPreview() {
        if (holder == null) {
            return;
        }
        Camera c = openCamera();
        if (c != null) {
            c.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        holder = null;
    }
}
