/*
 * Drives a camera through the Camera2 API and feeds each preview frame as I420 bytes to
 * DataSourceNativeManager under the current source id. requestCamera picks the first camera with
 * the wanted lens facing, chooses an output size from the requested height, builds a one-image
 * ImageReader and opens the device asynchronously on a private HandlerThread. The state callback
 * then starts a repeating capture into the reader, and the image listener pushes each frame out.
 * Every lifecycle step takes the Camera2Holder.class lock. mCameraOpened and mPendingOpens let
 * closeCamera and late open callbacks discard devices that are no longer wanted.
 */
package vulture.module.call.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.log.LoggerFactoryXY;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.valvirex.vulture.event.CameraEvent;
import com.obvovik.media.DataSourceNativeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Android L Camera2 API
 */

@SuppressLint("MissingPermission")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Holder implements ICameraHolder {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("Camera2Holder");

    /**
     * Default requested size, used until startFillBuffer supplies one; only the height takes part
     * in choosing the preview size.
     */
    private static final int DEF_PREVIEW_WIDTH = 640;
    private static final int DEF_PREVIEW_HEIGHT = 360;

    private Context mContext;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CaptureRequest mPreviewRequest;
    private int mSensorOrientation;

    private Size mPreviewSize;
    private String mCameraId;
    private ImageReader mImageReader;

    private String mSourceId;
    private int mWidth;
    private int mHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Orientation mode passed with every frame; CameraHelper sets 3 for portrait and 0 for
     * landscape, so this starts in the portrait setting.
     */
    private AtomicInteger mPreviewRange = new AtomicInteger(3);

    private int mCameraFacing = CameraMetadata.LENS_FACING_FRONT;

    /**
     * Set true as soon as an open begins, not when the device arrives, so a second requestCamera
     * returns early and closeCamera can cancel an open still in flight.
     */
    private AtomicBoolean mCameraOpened = new AtomicBoolean(false);

    /**
     * Number of openCamera calls whose onOpened, onDisconnected or onError has not arrived yet.
     * Guarded by the class lock.
     */
    private int mPendingOpens;

    private CameraHelper.CameraSwitchCallback cameraSwitchCallback;

    /**
     * The background thread is started here and nothing in this class stops it, so camera and
     * image callbacks can always be posted to mBackgroundHandler.
     */
    Camera2Holder(Context context) {
        mContext = context;
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        rest();
    }

    /**
     * Restores the defaults, including front facing, so after releaseCamera the next requestCamera
     * opens the front camera at the default size.
     */
    private void rest() {
        mSourceId = "LocalPreviewID";
        mWidth = DEF_PREVIEW_WIDTH;
        mHeight = DEF_PREVIEW_HEIGHT;
        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mCameraFacing = CameraMetadata.LENS_FACING_FRONT;
        mPreviewSize = null;
        mCameraId = null;
    }

    /**
     * Maps the Camera2 lens facing to the old Camera API constants, so callers see the same ids
     * whichever holder is in use.
     */
    @Override
    public int getCameraId() {
        return mCameraFacing == CameraMetadata.LENS_FACING_FRONT ?
                Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public boolean hasCamera() {
        return mCameraOpened.get();
    }

    /**
     * The camera is closed before the facing flips, so requestCamera's compareAndSet succeeds and
     * opens the other lens. The callback is held until the new device's onOpened runs it once.
     */
    @Override
    public void switchCamera(CameraHelper.CameraSwitchCallback cb) {
        LOGGER.info("switchCamera");
        closeCamera();
        if (mCameraFacing == CameraMetadata.LENS_FACING_FRONT) {
            mCameraFacing = CameraMetadata.LENS_FACING_BACK;
        } else {
            mCameraFacing = CameraMetadata.LENS_FACING_FRONT;
        }
        cameraSwitchCallback = cb;
        requestCamera();
    }

    @Override
    public void setCameraDisplayOrientation(int orientationMode, int degrees) {
        mPreviewRange.set(orientationMode);
    }

    /**
     * A new source id takes effect on the next frame without a restart. Only a width or height
     * change closes and reopens the camera, because the ImageReader size is fixed when it is
     * created.
     */
    @Override
    public void startFillBuffer(String sourceId, int width, int height, int frameRate) {
        //刷新
        synchronized (Camera2Holder.class) {
            if (mSourceId == null || !mSourceId.equals(sourceId)) {
                mSourceId = sourceId;
            }
            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
                LOGGER.info("updatePreviewInfo: sourceId=" + mSourceId
                        + ", width=" + mWidth + ", height=" + mHeight);
                closeCamera();
                requestCamera();
            }
        }
    }

    @Override
    public void releaseCamera() {
        closeCamera();
        rest();
    }

    /**
     * 关闭相机
     */
    private void closeCamera() {
        synchronized (Camera2Holder.class) {
            // compareAndSet makes a second close, or a close with nothing open, a no-op. Clearing
            // the flag first also tells a pending onOpened to drop its device.
            if (mCameraOpened.compareAndSet(true, false)) {
                LOGGER.info("closeCamera");
                try {
                    if (mCaptureSession != null) {
                        mCaptureSession.close();
                        mCaptureSession = null;
                    }
                    if (mCameraDevice != null) {
                        mCameraDevice.close();
                        mCameraDevice = null;
                    }
                    if (mImageReader != null) {
                        Surface surface = mImageReader.getSurface();
                        if (surface != null) {
                            surface.release();
                        }
                        mImageReader.close();
                        mImageReader = null;
                    }
                } catch (Exception e) {
                    LOGGER.warning("closeCamera exception:::" + (e != null ? e.toString() : null));
                }
            }
        }
    }

    /**
     * 打开相机
     */
    @Override
    public void requestCamera() {
        synchronized (Camera2Holder.class) {
            // Only the caller that flips the flag from false to true opens the camera; concurrent
            // or repeated requests return here.
            if (!mCameraOpened.compareAndSet(false, true)) {
                return;
            }
            LOGGER.info("requestCamera");
            mCameraId = null;
            CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer cameraDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // Cameras whose facing is unknown or differs from mCameraFacing are skipped.
                    // The loop stops at the first match that has a stream configuration map.
                    if (cameraDirection == null || cameraDirection != mCameraFacing) { //前后摄像头选取
                        continue;
                    }
                    StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (configMap == null) {
                        continue;
                    }
                    mCameraId = cameraId;

                    int pixelFormat = ImageFormat.YUV_420_888;
                    mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    Size[] sizes = configMap.getOutputSizes(pixelFormat);
                    // Sorts the YUV output sizes by ascending height. For example, 1280x720,
                    // 320x240 and 640x480 become 320x240, 640x480, 1280x720.
                    Collections.sort(Arrays.asList(sizes), new Comparator<Size>() {
                        @Override
                        public int compare(Size size1, Size size2) {
                            return size1.getHeight() >= size2.getHeight() ? 1 : -1;
                        }
                    });

                    //挑选逻辑
                    // falls back to the largest size when none reaches the requested height
                    mPreviewSize = sizes[sizes.length - 1];
                    for (Size size : sizes) {
                        // smallest size whose height reaches the requested height
                        if (size.getHeight() >= mHeight) {
                            mPreviewSize = size;
                            break;
                        }
                    }

                    mPreviewWidth = mPreviewSize.getWidth();
                    mPreviewHeight = mPreviewSize.getHeight();
                    LOGGER.info("mPreviewSize: mPreviewWidth=" + mPreviewWidth
                            + ", mPreviewHeight=" + mPreviewHeight
                            + ", mSensorOrientation=" + mSensorOrientation);

                    // The reader holds at most one image, so each frame must be closed in the
                    // listener before the next one can be acquired.
                    mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                            pixelFormat, 1);
                    mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
                    break;
                }
            } catch (Throwable e) {
                LOGGER.warning("requestCamera exception::::" + (e != null ? e.toString() : null));
            }
            // No matching camera, or an exception while scanning, undoes the flag so a later
            // requestCamera can try again.
            if (mCameraId == null) {
                mCameraOpened.set(false);
                LOGGER.warning("requestCamera mCameraId is null");
                return;
            }
            try {
                // Counted before openCamera so the callbacks can tell whether this open is the
                // newest one. A synchronous failure undoes both the count and the flag.
                mPendingOpens++;
                cameraManager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
            } catch (Throwable e) {
                mPendingOpens--;
                mCameraOpened.set(false);
                LOGGER.warning("requestCamera openCamera exception:::" + (e != null ? e.toString() : null));
            }
        }
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            synchronized (Camera2Holder.class) {
                // A device from an open that was closed or superseded meanwhile is not kept.
                if (--mPendingOpens > 0 || !mCameraOpened.get()) {
                    cameraDevice.close();
                    return;
                }
                // The device is stored before the session is built, because
                // createCameraPreviewSession and onConfigured read mCameraDevice.
                mCameraDevice = cameraDevice;
                createCameraPreviewSession();
                try {
                    if (cameraSwitchCallback != null) {
                        cameraSwitchCallback.onCameraOpen();
                        cameraSwitchCallback = null;
                    }
                } catch (Exception e) {
                    LOGGER.warning("mStateCallback#onOpened exception:::" + (e != null ? e.toString() : null));
                }
            }
            // Posted outside the lock and only when the device was kept.
            EventBus.getDefault().post(new CameraEvent(true));
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Disconnect and error of the current device, or of the last pending open, release
            // everything. Nothing reopens the camera automatically.
            onDeviceLost(cameraDevice);
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            onDeviceLost(cameraDevice);
        }

    };

    /**
     * A lost device that is not the current one is closed here. Because of the ||, the pending
     * count is decremented only when no current device is set. Any other case, including loss of
     * the current device, falls through to closeCamera outside the lock.
     */
    private void onDeviceLost(CameraDevice cameraDevice) {
        synchronized (Camera2Holder.class) {
            if (cameraDevice != mCameraDevice) {
                cameraDevice.close();
                if (mCameraDevice != null || --mPendingOpens > 0) {
                    return;
                }
            }
        }
        closeCamera();
    }

    /**
     * Creates a new {@link CameraCaptureSession} for camera preview.
     */
    private void createCameraPreviewSession() {
        try {
            List<Surface> surfaces = new ArrayList<>();
            // The ImageReader surface is the only output, so frames reach the native side only
            // through mOnImageAvailableListener.
            surfaces.add(mImageReader.getSurface());

            mPreviewRequestBuilder
                    = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                mPreviewRequestBuilder.addTarget(surface);
            }
            // A null handler delivers the session callbacks on the calling thread's looper, which
            // is the background thread because onOpened runs there.
            mCameraDevice.createCaptureSession(surfaces,
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            // The camera is already closed
                            synchronized (Camera2Holder.class) {
                                // closeCamera nulls mCameraDevice, so a session configured after a
                                // close is not stored or started.
                                if (mCameraDevice == null) {
                                    return;
                                }
                                mCaptureSession = cameraCaptureSession;

                                try {
                                    mPreviewRequestBuilder.set(
                                            CaptureRequest.CONTROL_MODE,
                                            CameraMetadata.CONTROL_MODE_AUTO);
                                    mPreviewRequest = mPreviewRequestBuilder.build();
                                    // Repeats the record-template request with auto control mode
                                    // until the session is closed. No capture listener is set.
                                    mCaptureSession.setRepeatingRequest(mPreviewRequest, null, null);
                                } catch (Throwable e) {
                                    LOGGER.warning("CameraCaptureSession onConfigured exception:::" + (e != null ? e.toString() : null));
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(
                                @NonNull CameraCaptureSession cameraCaptureSession) {
                            LOGGER.severe("onConfigureFailed: " + cameraCaptureSession);
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            LOGGER.warning("createCameraPreviewSession exception:::" + (e != null ? e.toString() : null));
        }
    }

    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {

                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireNextImage();
                    byte[] buffer = ImageUtil.getBytesFromImageAsType(image, 0);
                    // Length follows the I420 layout: a full-size Y plane plus two quarter-size
                    // chroma planes. For 640x480 that is 640*480*3/2 = 460800 bytes. The last
                    // argument is true for the front camera.
                    DataSourceNativeManager.putI420VideoData(mSourceId, buffer,
                            mPreviewWidth * mPreviewHeight * 3 / 2,
                            mPreviewWidth, mPreviewHeight,
                            mPreviewRange.get(), mCameraFacing == CameraMetadata.LENS_FACING_FRONT);
                    // Closing the image frees the reader's single slot for the next frame.
                    image.close();
                }

            };

    /**
     * Decides from the first camera that reports both a lens facing and a hardware level. LEGACY
     * gives false, any other level gives true. An exception, or no such camera, also gives false.
     */
    static boolean supportCamera2Api(Context context) {
        int[] incompatibleLevels = {CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY};
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                if (null == characteristics.get(CameraCharacteristics.LENS_FACING)) {
                    continue;
                }
                Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null) {
                    for (int incompatibleLevel : incompatibleLevels) {
                        if (level == incompatibleLevel) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.warning("supportCamera2Api  exception:::" + (e != null ? e.toString() : null));
        }
        return false;
    }

}
