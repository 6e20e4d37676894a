package com.valvirex.vulture.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvovik.call.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * The video-call screens' own camera: a preview with a shutter and a switch between the front and
 * back cameras. The photo is written as a JPEG to the uri given under MediaStore.EXTRA_OUTPUT and
 * the screen answers RESULT_OK; without an output uri the JPEG (at most 640 pixels a side) comes
 * back as bytes under "avatar". Back, or a camera that can't be opened, answers RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CameraActivity");
    public static final String EXTRA_AVATAR = "avatar";
    private static final int AVATAR_MAX_SIDE = 640;

    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder mHolder;
    private boolean mTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        Button switchButton = new Button(this);
        switchButton.setText(R.string.camera_switch);
        switchButton.setOnClickListener(v -> switchCamera());
        Button takeButton = new Button(this);
        takeButton.setText(R.string.camera_take_picture);
        takeButton.setOnClickListener(v -> takePicture());
        buttons.addView(switchButton);
        buttons.addView(takeButton);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(buttons, lp);
        setContentView(root);

        mHolder = preview.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() <= mCameraId) {
                mCameraId = 0;
            }
            mCamera = Camera.open(mCameraId);
            if (mHolder != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                startPreview();
            }
        } catch (RuntimeException e) {
            LOGGER.severe("openCamera failed: " + e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LOGGER.severe("startPreview failed: " + e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
            mTaking = false;
        }
    }

    private void switchCamera() {
        if (mTaking || Camera.getNumberOfCameras() < 2) {
            return;
        }
        releaseCamera();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
    }

    private void takePicture() {
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        try {
            mCamera.takePicture(null, null, (data, camera) -> onPictureTaken(data));
        } catch (RuntimeException e) {
            LOGGER.severe("takePicture failed: " + e);
            mTaking = false;
        }
    }

    private void onPictureTaken(byte[] jpeg) {
        mTaking = false;
        if (jpeg == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null) {
                    throw new IOException("no stream for " + output);
                }
                out.write(jpeg);
            } catch (IOException e) {
                LOGGER.severe("writing " + output + " failed: " + e);
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            result.setData(output);
        } else {
            result.putExtra(EXTRA_AVATAR, scaledJpeg(jpeg));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The photo made at most AVATAR_MAX_SIDE pixels a side (the front camera's mirrored back), as JPEG. */
    private byte[] scaledJpeg(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        float scale = Math.min(1f, (float) AVATAR_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -scale : scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
