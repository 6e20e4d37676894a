package com.obvovik.media.capture;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;

import java.util.List;

/**
 * Local camera through the old android.hardware.Camera API, for devices whose Camera2 support is
 * only LEGACY (or when the engine settings disable Camera2). Preview frames go to the filter when it
 * takes Camera preview callbacks.
 */
class Camera1Capturer extends CameraSourceBase {

    private Camera camera;
    private int cameraId = -1;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Integer sensorOrientation;

    @Override
    public void selectDefaultFacing() {
        facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void onRequestCamera() {
        if (camera != null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    sensorOrientation = info.orientation;
                    break;
                }
            }
            if (cameraId < 0) {
                LOG.severe("onRequestCamera: no camera facing " + facing);
                return;
            }
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> supported = params.getSupportedPreviewSizes();
            Size[] sizes = new Size[supported == null ? 0 : supported.size()];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = new Size(supported.get(i).width, supported.get(i).height);
            }
            Size size = chooseSize(sizes);
            if (size != null) {
                params.setPreviewSize(size.getWidth(), size.getHeight());
                setPreviewSize(size.getWidth(), size.getHeight());
            }
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            if (previewFilter != null && previewFilter.getSurfaceTexture() != null) {
                camera.setPreviewTexture(previewFilter.getSurfaceTexture());
            }
            if (previewFilter instanceof Camera.PreviewCallback) {
                camera.setPreviewCallback((Camera.PreviewCallback) previewFilter);
            }
            camera.startPreview();
            LOG.info("onRequestCamera: opened " + cameraId + " " + previewWidth + "x" + previewHeight);
        } catch (Throwable e) {
            LOG.severe(Log.getStackTraceString(e));
            closeCamera();
        }
    }

    @Override
    public void onSwitchCamera() {
        closeCamera();
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        onRequestCamera();
    }

    @Override
    public void onPreviewUiReady() {
    }

    @Override
    public void closeCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Throwable e) {
                LOG.severe(Log.getStackTraceString(e));
            }
            camera = null;
        }
        cameraId = -1;
    }

    @Override
    public Integer getSensorOrientation() {
        return sensorOrientation;
    }

    @Override
    public boolean isFrontCamera() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
