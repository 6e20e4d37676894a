/*
 * Runs one android.hardware.Camera on a dedicated handler thread: public calls post message codes,
 * and the handler callback opens, reopens, releases or reconfigures the camera in queue order.
 * requestCamera and releaseCamera flip an atomic flag and move a 0-or-1 user count under this
 * object's lock, and the handler checks that count first, so an OPEN or RELEASE that is no longer
 * wanted does nothing. An opened camera previews into a detached SurfaceTexture and hands frames
 * through one reused callback buffer to onPreviewFrame, which forwards each frame to
 * DataSourceNativeManager. The resolution id is chosen from the requested size and the preview
 * sizes the camera reports, and a change while the camera is open posts SWITCH to reopen it.
 */
package vulture.module.call.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.log.LoggerFactoryXY;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;

import com.valvirex.vulture.business.call.model.Resolution;
import com.valvirex.vulture.utils.ThreadedHandler;
import com.obvovik.media.DataSourceNativeManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

class CameraHolder implements Camera.PreviewCallback, ICameraHolder {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CameraHolder");
    /**
     * Message codes posted to mHandler and dispatched by the switch in the handler callback.
     */
    private static final int OPEN = 0;
    private static final int RELEASE = 1;
    private static final int SWITCH = 2;
    private static final int MUTE = 3;
    private static final int UN_MUTE = 4;
    private static final int FILL_BUFFER = 5;
    private static final int START_PREVIEW = 6;
    private static final int STOP_PREVIEW = 7;
    private static final int SET_RESOLUTION = 9;
    /**
     * Number of callback buffers queued by fillBufferInternal, not a byte count.
     */
    private static final int BUFFER_SIZE = 1;
    /**
     * Single-bit flags with the same values as the PIECE_SIZE masks in setCameraSize and
     * getSupportedCameraSize, so they can be combined and masked against the camera's size bits.
     */
    private static final int RESOLUTION_QVGA = 1;
    private static final int RESOLUTION_VGA = 2;
    private static final int RESOLUTION_720P = 4;

    /**
     * Requested capture size and frame rate used until startFillBuffer stores new ones; tryOpen
     * passes these stored values back into startFillBuffer on every open.
     */
    private static final int CAMERA_SIZE_WIDTH_ = 640;
    private static final int CAMERA_SIZE_HEIGHT = 480;
    private static final int CAMERA_FRAME_RATE = 15;
    private Camera mCamera;
    private WeakReference<Context> mContext;
    private volatile String mSourceId;
    /**
     * Id passed to Resolution.getResolutionFromId; setCameraSize sets it to one of three ids, one
     * for each of QVGA, VGA and 720p.
     */
    private int mResolution;

    /**
     * Makes requestCamera and releaseCamera idempotent: only a change of this flag reaches
     * openAsync or closeAsync.
     */
    private AtomicBoolean bCameraRequested = new AtomicBoolean(false);
    /**
     * Stays 0 or 1: openAsync only increments from 0, and closeAsync and a failed OPEN only
     * decrement from 1, all under this holder's lock.
     */
    private volatile int users;
    private int mWidth = CAMERA_SIZE_WIDTH_;
    private int mHeight = CAMERA_SIZE_HEIGHT;
    private int mFrameRate = CAMERA_FRAME_RATE;

    /**
     * Written on the caller's thread by switchCamera and read on the handler thread by tryOpen.
     * The value is passed to Camera.open and also compared with the facing constants.
     */
    private volatile int mCameraId;
    private CameraHelper.CameraSwitchCallback mSwitchCallback;

    /**
     * Display rotation is applied on START_PREVIEW and in setParameters; video rotation is divided
     * by 90 in onPreviewFrame to give quarter turns.
     */
    private volatile int mDisplayRotationDegree = 0;
    private volatile int mVideoRotationDegree = 0;

    private ThreadedHandler mHandler;
    private final Object mLock = new Object();
    /**
     * Filled only once, from the first camera that opens, and then kept, so getSupportedCameraSize
     * and getMinMatchSize read that camera's sizes even after a switch.
     */
    private Camera.Parameters mCameraParams;

    /**
     * Frame size used by onPreviewFrame; setParameters writes it on each open or switch.
     */
    private int captureWidth;
    private int captureHeight;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Starts true, goes false when tryOpen fails and back to true after a successful open.
     */
    private boolean hasCamera = true;

    /**
     * Calls initSurfaceTexture, which makes GL calls on the constructing thread; all later camera
     * work happens on the handler thread created here.
     */
    CameraHolder(Context context) {
        mContext = new WeakReference<>(context);
        // Starting resolution id, the same id setCameraSize picks for VGA.
        mResolution = 7;
        mHandler = ThreadedHandler.create("CameraHolderThread", 10,
                new Handler.Callback() {
            @Override
            public synchronized boolean handleMessage(Message msg) {
                LOGGER.info(String.format(Locale.getDefault(), "handleMessage %d", msg.what));
                switch (msg.what) {
                    case OPEN:
                        // users is read without the holder's lock; if closeAsync ran after this
                        // OPEN was posted, the count is 0 and the open is skipped.
                        if (1 != users) {
                            break;
                        }
                        LOGGER.info("before camera open");
                        if (null == mCamera) {
                            // On failure the count is dropped back to 0 under the holder's lock so
                            // it matches the closed camera. bCameraRequested stays set, so the
                            // next open needs releaseCamera and then requestCamera.
                            if (!tryOpen()) {
                                synchronized (CameraHolder.this) {
                                    if (1 == users) {
                                        users--;
                                    }
                                }
                                LOGGER.severe("tryOpen: at OPEN error, user=" + users);
                                return false;
                            }
                            LOGGER.info("camera opened.");
                        } else {
                            // A camera that is already open, for example after errorCallback posts
                            // OPEN, is released and opened again under mLock.
                            LOGGER.info("before camera reconnect.");
                            synchronized (mLock) {
                                LOGGER.info("before camera release by restart.");
                                mCamera.release();
                                LOGGER.info("after camera release by restart.");
                                mCamera = null;
                                // Camera.open threw, so mCamera stays null here while users stays
                                // 1; no preview is started.
                                if (!tryOpen()) {
                                    LOGGER.severe("tryOpen: at RE-OPEN  error, user=" + users);
                                    return false;
                                }
                            }
                            LOGGER.info("after camera reconnect.");
                        }
                        Resolution mResolutionBean = Resolution.getResolutionFromId(mResolution);
                        // Besides applying preview size, format and focus, this sets captureWidth
                        // and captureHeight for onPreviewFrame.
                        setParameters(mResolutionBean.getWidth(), mResolutionBean.getHeight());
                        try {
                            if (mCamera != null) {
                                // The preview texture has to be attached before startPreview,
                                // which runs later from the queue.
                                mCamera.setPreviewTexture(mSurfaceTexture);
                            } else {
                                LOGGER.warning("OPEN mCamera is " + mCamera);
                            }
                        } catch (IOException e) {
                            LOGGER.severe("setPreviewTexture: " + e.getMessage());
                        }
                        LOGGER.info("after camera open");
                        // These only post FILL_BUFFER and then START_PREVIEW, which run after this
                        // message returns and in that order.
                        fillBuffer();
                        startPreview();
                        break;

                    case RELEASE:
                        // Skipped when openAsync has raised the count back to 1 since this RELEASE
                        // was posted, or when no camera is open.
                        if (0 != users || null == mCamera) {
                            break;
                        }
                        synchronized (mLock) {
                            LOGGER.info("before camera release.");
                            // Errors from any of the three calls are logged, and mCamera is still
                            // cleared so a later OPEN opens it fresh.
                            try {
                                mCamera.stopPreview();
                                mCamera.setPreviewCallbackWithBuffer(null);
                                mCamera.release();
                            } catch (Exception e) {
                                LOGGER.severe("release: " + e.getMessage());
                            }
                            mCamera = null;
                            LOGGER.info("after camera release.");
                        }
                        break;

                    case SWITCH:
                        // With no user the camera stays closed: the next OPEN uses the new id.
                        if (1 != users) {
                            if (mSwitchCallback != null) {
                                mSwitchCallback.onCameraOpen();
                                mSwitchCallback = null;
                            }
                            break;
                        }
                        // mCameraId already holds the new id set by switchCamera(int) or the same
                        // id when setCameraSize posted this; the old camera is released and that
                        // id opened under mLock.
                        synchronized (mLock) {
                            if (mCamera != null) {
                                try {
                                    mCamera.stopPreview();
                                    mCamera.setPreviewCallbackWithBuffer(null);
                                    LOGGER.info("before camera release by switch.");
                                    mCamera.release();
                                    LOGGER.info("after camera release by switch.");
                                } catch (Throwable e) {
                                    LOGGER.severe("release: " + e.getMessage());
                                }
                                mCamera = null;
                            }

                            // On failure the stored switch callback is not called and stays set.
                            if (!tryOpen()) {
                                LOGGER.severe("tryOpen: at SWITCH error, user=" + users);
                                return false;
                            }
                        }
                        Resolution mResolutionBean2 = Resolution.getResolutionFromId(mResolution);
                        if (mResolutionBean2 != null){
                            setParameters(mResolutionBean2.getWidth(), mResolutionBean2.getHeight());
                        }
                        try {
                            if (mCamera != null) {
                                mCamera.setPreviewTexture(mSurfaceTexture);
                            } else {
                                LOGGER.warning("SWITCH mCamera is " + mCamera);
                            }
                        } catch (IOException e) {
                            LOGGER.severe("setPreviewTexture: " + e.getMessage());
                        }
                        // The callback runs on the handler thread once the new camera has its
                        // texture, before the posted FILL_BUFFER and START_PREVIEW run.
                        if (mSwitchCallback != null) {
                            mSwitchCallback.onCameraOpen();
                            mSwitchCallback = null;
                        }
                        fillBuffer();
                        startPreview();
                        break;

                    case MUTE:
                        // Detaching the callback stops frame delivery; the preview itself keeps
                        // running.
                        if (null != mCamera) {
                            mCamera.setPreviewCallbackWithBuffer(null);
                        }
                        break;

                    case UN_MUTE:
                        if (null != mCamera) {
                            // Queues a fresh buffer before frames are delivered again; with a
                            // single buffer, frames cannot arrive without one.
                            fillBufferInternal();
                            mCamera.setPreviewCallbackWithBuffer(CameraHolder.this);
                        }
                        break;

                    case FILL_BUFFER:
                        if (null != mCamera) {
                            fillBufferInternal();
                            mCamera.setPreviewCallbackWithBuffer(CameraHolder.this);
                        }
                        break;

                    case START_PREVIEW:
                        if (null != mCamera) {
                            // The latest display rotation is applied just before the preview
                            // starts.
                            setDisplayOrientation(mDisplayRotationDegree);
                            try {
                                mCamera.startPreview();
                            } catch (Exception e) {
                                LOGGER.severe("startPreview: " + e.getMessage());
                            }
                        }
                        break;

                    case STOP_PREVIEW:
                        if (null != mCamera) {
                            try {
                                mCamera.stopPreview();
                            } catch (Exception e) {
                                LOGGER.severe("stopPreview: " + e.getMessage());
                            }
                        }
                        break;

                    case SET_RESOLUTION:
                        if (null != mCamera) {
                            Camera.Parameters mCameraParams = getParameters();
                            if (null != mCameraParams) {
                                try {
                                    // arg1 and arg2 carry width and height.
                                    mCameraParams.setPreviewSize(msg.arg1, msg.arg2);
                                    mCamera.setParameters(mCameraParams);
                                } catch (Exception e) {
                                    LOGGER.severe("setParameters: " + e.getMessage());
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                LOGGER.info(String.format(Locale.getDefault(), "handleMessage %d done", msg.what));
                return false;
            }
        });

        // With more than one camera the FRONT constant (1) is used as the id, otherwise BACK (0);
        // for example a two-camera device starts on id 1.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (1 < numberOfCameras) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        initSurfaceTexture();
    }

    @Override
    public boolean hasCamera() {
        return hasCamera;
    }

    private void initSurfaceTexture() {
        // Makes one GL texture name and wraps it in a SurfaceTexture; errorCallback calls this
        // again to replace a released texture.
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);

        mSurfaceTexture = new SurfaceTexture(tex[0]);
        // the new SurfaceTexture is attached to the current thread's GL context, detach it
        mSurfaceTexture.detachFromGLContext();
    }

    /**
     * Can be called multiple times.
     */
    @Override
    public void requestCamera() {
        LOGGER.info("requestCamera Enter");
        // Only the change from false to true calls openAsync, so repeated requests post one OPEN.
        if (!bCameraRequested.getAndSet(true)) {
            openAsync();
        }
        LOGGER.info("requestCamera Exit");
    }

    /**
     * Can be called multiple times.
     */
    @Override
    public void releaseCamera() {
        LOGGER.info("releaseCamera Enter");
        // Only the change from true to false calls closeAsync.
        if (bCameraRequested.getAndSet(false)) {
            closeAsync();
        }
        LOGGER.info(" releaseCamera Exit");
    }

    @Override
    public void switchCamera(CameraHelper.CameraSwitchCallback func) {
        // The callback is stored first so that switchCamera(int), or the SWITCH handler, can call
        // it once and then clear it.
        mSwitchCallback = func;
        // 获取当前摄像头位置 转换摄像头位置
        int id = getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        switchCamera(id);
    }

    @Override
    public void startFillBuffer(String sourceId, int width, int height, int FrameRate) {
        LOGGER.info("startFillBuffer: sourceId=" + sourceId + ", width=" + width + ", height=" + height);
        mSourceId = sourceId;
        setCameraSize(width, height);
        mFrameRate = FrameRate;
        mWidth = width;
        mHeight = height;
    }
    /**
     * Runs under the holder's lock. Removing a queued RELEASE stops a quick release-then-request
     * from closing the camera that OPEN is about to open.
     */
    private synchronized void openAsync() {
        if (0 == users) {
            mHandler.removeMessages(RELEASE);
            users++;
            mHandler.sendEmptyMessage(OPEN);
            LOGGER.info("openAsync finish, user=" + users);
            return;
        }
        LOGGER.info(String.format(Locale.getDefault(), "openAsync ignore, use=%d", users));
    }

    private synchronized void closeAsync() {
        if (1 == users) {
            // Pending OPEN, SWITCH, MUTE, UN_MUTE and FILL_BUFFER messages are dropped before
            // RELEASE is posted, so none of them runs against a camera that is being closed.
            cleanQueue();
            users--;
            mHandler.sendEmptyMessage(RELEASE);
            LOGGER.info("closeAsync finish, user=" + users);
            return;
        }
        LOGGER.info(String.format(Locale.getDefault(), "closeAsync ignore, use=%d", users));
    }

    private void cleanQueue() {
        mHandler.removeMessages(OPEN);
        mHandler.removeMessages(RELEASE);
        mHandler.removeMessages(SWITCH);
        mHandler.removeMessages(MUTE);
        mHandler.removeMessages(UN_MUTE);
        mHandler.removeMessages(FILL_BUFFER);
    }

    private void fillBuffer() {
        mHandler.sendEmptyMessage(FILL_BUFFER);
    }

    private void startPreview() {
        mHandler.sendEmptyMessage(START_PREVIEW);
    }

    /**
     * Reopens the camera with the given id, or just reports success if it is already selected.
     */
    private void switchCamera(int id) {
        // A new id is stored and a SWITCH posted; the handler calls the callback once the camera
        // reopens. The same id calls the callback right away on the caller's thread.
        if (mCameraId != id) {
            mCameraId = id;
            mHandler.sendEmptyMessage(SWITCH);
            return;
        }

        if (mSwitchCallback != null) {
            mSwitchCallback.onCameraOpen();
            mSwitchCallback = null;
        }
    }

    @Override
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Stores the video rotation and applies the display rotation to the camera.
     */
    @Override
    public void setCameraDisplayOrientation(int displayDegrees, int videoDegrees) {
        mVideoRotationDegree = videoDegrees;
        if (mDisplayRotationDegree != displayDegrees) {
            mDisplayRotationDegree = displayDegrees;
            LOGGER.info("setCameraDisplayOrientation: displayDegrees=" + displayDegrees + ", videoDegrees=" + videoDegrees);
            setDisplayOrientation(mDisplayRotationDegree);
        }
    }

    private void setDisplayOrientation(int degrees) {
        if (null != mCamera) {
            try {
                mCamera.setDisplayOrientation(degrees);
                LOGGER.info("setDisplayOrientation: degrees=" + degrees);
            } catch (Exception e) {
                LOGGER.severe("setDisplayOrientation: " + e.getMessage());
            }
        }
    }

    /**
     * Picks the largest size bit that both the request and the camera allow. Example: 1280x720
     * gives 4, video_caps is 4+3=7, and a camera with QVGA and VGA (3) leaves 7&3=3, which is at
     * least VGA's 2, so the VGA id is chosen.
     */
    private void setCameraSize(int width, int height) {
        LOGGER.info("setCameraSize: Enter,  width=" + width + ", height=" + height);

        final int PIECE_SIZE_VGA = 0x1 << 1;
        final int PIECE_SIZE_720P = 0x1 << 2;

        int camera_caps = 0;
        int video_caps;
        int old_resolution = mResolution;
        int current_resolution = getStandardizedResolution(width, height);

        camera_caps = getSupportedCameraSize();
        // all size bits up to and including the requested one
        video_caps = current_resolution + (current_resolution - 1);
        camera_caps = video_caps & camera_caps;
        if (camera_caps >= PIECE_SIZE_720P) {
            mResolution = 18;
            LOGGER.info("setCameraSize: 720p is selected");
        } else if (camera_caps >= PIECE_SIZE_VGA) {
            mResolution = 7;
            LOGGER.info("setCameraSize: VGA is selected");
        } else {
            mResolution = 8;
            LOGGER.info("setCameraSize: QVGA is selected");
        }

        // Only an open camera whose id actually changed is reopened; before the first open the new
        // id is simply used by the next OPEN.
        if (mCamera != null && old_resolution != mResolution) {
            LOGGER.info("setCameraSize: camera has opened, current resolution: " + old_resolution
                    + ", need to reopen it to apply the new resolution: " + mResolution);
            mHandler.sendEmptyMessage(SWITCH);
        }
    }

    /**
     * The QVGA bit is always set, and VGA and 720p are added only for exact 640x480 and 1280x720
     * preview sizes. Before any camera has opened mCameraParams is null and this returns 1, so
     * setCameraSize then picks the QVGA id.
     */
    private int getSupportedCameraSize() {
        final int PIECE_SIZE_QVGA = 0x1;
        final int PIECE_SIZE_VGA = 0x1 << 1;
        final int PIECE_SIZE_720P = 0x1 << 2;

        int camera_caps = PIECE_SIZE_QVGA;
        if (null != mCameraParams) {
            List<Camera.Size> supportedPreviewSizes = mCameraParams.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                if (size.width == 640 && size.height == 480) {
                    camera_caps |= PIECE_SIZE_VGA;
                } else if (size.width == 1280 && size.height == 720) {
                    camera_caps |= PIECE_SIZE_720P;
                }
            }
        }

        LOGGER.info("getSupportedCameraSize: " + camera_caps);
        return camera_caps;
    }

    /**
     * Returns null when reading fails; a null mCamera throws a NullPointerException, which is
     * caught here too and also gives null.
     */
    private android.hardware.Camera.Parameters getParameters() {
        Camera.Parameters cameraParams = null;
        try {
            cameraParams = mCamera.getParameters();
        } catch (Exception e) {
            LOGGER.severe("getParameters: " + e.getMessage());
        }

        return cameraParams;
    }

    /**
     * Builds parameters with the given preview size, NV21 if supported and continuous-video focus
     * if offered, then applies them. If they are rejected it retries once with the smallest
     * supported size covering the resolution id; the retry stops because getMinMatchSize then
     * returns the size just tried.
     */
    private void setParameters(int width, int height) {
        Camera.Parameters cameraParams = getParameters();
        if (null == cameraParams) {
            return;
        }

        // Camera.Size is used here only to hold the width and height pair.
        Camera.Size preferredSize = mCamera.new Size(width, height);
        // onPreviewFrame reads these values to size each frame. If setParameters below fails for
        // good, they are reset to the camera's actual preview size.
        captureWidth = preferredSize.width;
        captureHeight = preferredSize.height;
        cameraParams.setPreviewSize(captureWidth, captureHeight);
        List<Integer> supportFormats;
        try {
            supportFormats = cameraParams.getSupportedPreviewFormats();
        } catch (Exception e) {
            // With the list empty, NV21 is not set and the camera's current format is kept.
            supportFormats = Collections.emptyList();
            LOGGER.severe("getSupportedPreviewFormats: " + e.getMessage());
        }

        if (supportFormats.contains(ImageFormat.NV21)) {
            cameraParams.setPreviewFormat(ImageFormat.NV21);
        } else {
            LOGGER.severe("setParameters: setPreviewFormat not support");
        }

        // Display orientation is a camera call, not a parameter, so it is applied at once rather
        // than by setParameters below.
        setDisplayOrientation(mDisplayRotationDegree);

        List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();
        if (supportedFocusModes != null && 0 < supportedFocusModes.size()) {
            for (String focus : supportedFocusModes){
                if (focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParams.setFocusMode(focus);
                    break;
                }
            }
        }

        try {
            mCamera.setParameters(cameraParams);
        } catch (Exception e) {
            LOGGER.severe("setParameters: mResolution = " + mResolution + ", " + e.getMessage());
            Camera.Size minMatchSize = getMinMatchSize();
            if (null == minMatchSize
                    || (minMatchSize.width == width && minMatchSize.height == height)) {
                LOGGER.severe("setParameters: failed");
                // Reads back the size the camera really uses so that onPreviewFrame sizes frames
                // to what it delivers.
                Camera.Parameters actualParams = getParameters();
                Camera.Size actualSize =
                        null == actualParams ? null : actualParams.getPreviewSize();
                if (null != actualSize) {
                    captureWidth = actualSize.width;
                    captureHeight = actualSize.height;
                }
                return;
            }

            LOGGER.info("getMinMatchSize: width = " + minMatchSize.width
                    + ", height = " + minMatchSize.height);
            // Example: 1280x720 rejected with a VGA resolution id; getMinMatchSize returns 640x480
            // and this call tries that size.
            setParameters(minMatchSize.width, minMatchSize.height);
        }
    }

    /**
     * Sorts by area, smallest first, and returns the first size whose width and height both reach
     * the resolution id's size; null if none does or no parameters were cached. Example: target
     * 640x480 with 320x240, 640x480 and 1280x720 gives 640x480.
     */
    private Camera.Size getMinMatchSize() {
        if (null == mCameraParams) {
            return null;
        }

        List<Camera.Size> supportedPreviewSizes = mCameraParams.getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                int a = lhs.width * lhs.height;
                int b = rhs.width * rhs.height;
                return a - b;
            }
        });

        Resolution resolutionBean = Resolution.getResolutionFromId(mResolution);
        for (Camera.Size size : supportedPreviewSizes) {
            if (size.width >= resolutionBean.getWidth()
                    && size.height >= resolutionBean.getHeight()) {
                return size;
            }
        }

        return null;
    }

    private void fillBufferInternal() {
        // The size computed in this block is only logged; the buffer actually queued below has a
        // fixed length.
        Camera.Parameters cameraParams = getParameters();
        if (null != cameraParams) {
            Camera.Size cameraMaxSize = cameraParams.getPreviewSize();
            if (null == cameraMaxSize) {
                Resolution resolutionBean = Resolution.getResolutionFromId(mResolution);
                cameraMaxSize = mCamera.new Size(resolutionBean.getWidth(),
                        resolutionBean.getHeight());
            }

            int format = cameraParams.getPreviewFormat();
            // An unknown format is counted as NV21 for the log line.
            if (format == ImageFormat.UNKNOWN) {
                format = ImageFormat.NV21;
            }

            int frameSize = cameraMaxSize.height * cameraMaxSize.width;
            // NV21 has 12 bits per pixel, so 640x480 gives 307200*12/8 = 460800 bytes.
            int buffersize = frameSize * ImageFormat.getBitsPerPixel(format) / 8;
            LOGGER.info(String.format(Locale.getDefault(), "fillBufferInterna: frameFormat=%d, "
                            + "width=%d, height=%d, bufSize=%d", format, cameraMaxSize.width,
                    cameraMaxSize.height, buffersize));
        }

        for (int i = 0; i < BUFFER_SIZE; i++) {
            // large enough for a 1280x720 NV21 frame
            mCamera.addCallbackBuffer(new byte[1382400]);
        }
        mCamera.setPreviewCallbackWithBuffer(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (null != mSourceId) {
            // An NV21 frame holds width*height*3/2 bytes, for example 460800 for 640x480. Rotation
            // is passed as quarter turns, so 270 becomes 3, along with whether the front id is in
            // use.
            int bufSize = captureWidth * captureHeight * 3 / 2;
            DataSourceNativeManager.putVideoData(mSourceId, data, bufSize, captureWidth,
                    captureHeight, mVideoRotationDegree / 90, getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        // Each frame is also always sent under the fixed local preview id, whether or not a source
        // id is set.
        int bufSize = captureWidth * captureHeight * 3 / 2;
        DataSourceNativeManager.putVideoData("LocalPreviewID", data, bufSize, captureWidth,
                captureHeight, mVideoRotationDegree / 90, getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Hands the buffer back to the camera; with only one buffer queued, leaving this out would
        // stop frames after the first.
        mCamera.addCallbackBuffer(data);
    }
    /**
     * Opens mCameraId, registers the error callback, keeps the first camera's parameters and
     * reruns size selection. A RuntimeException clears hasCamera and sends the broadcast; every
     * caller has set mCamera to null first, so it stays null on failure.
     */
    private boolean tryOpen() {
        try {
            LOGGER.info("tryOpen: mCameraId=" + mCameraId);
            mCamera = Camera.open(mCameraId);
            mCamera.setErrorCallback(errorCallback);

            if (null == mCameraParams) {
                mCameraParams = mCamera.getParameters();
            }
            startFillBuffer(mSourceId, mWidth, mHeight, mFrameRate);
            hasCamera = true;
        } catch (RuntimeException e) {
            hasCamera = false;
            sendMessage();
            LOGGER.severe("tryOpen: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Sends a broadcast with a fixed action through the context, only while the weakly held
     * context is still alive.
     */
    private void sendMessage() {
        Context context = mContext.get();

        if (null != context) {
            Intent intent = new Intent("com.obvovik.call.com.valvirex.android.broadcast.camera");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Only a server-died error is handled: the texture is replaced and OPEN posted, which takes
     * the release-and-reopen branch when mCamera is still set. Other errors are only logged.
     */
    private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            LOGGER.info("errorCallback: error=" + error);
            if (Camera.CAMERA_ERROR_SERVER_DIED==error) {
                mSurfaceTexture.release();
                initSurfaceTexture();
                mHandler.sendEmptyMessage(OPEN);
            }
        }
    };

    /**
     * Maps a size to one size bit: 1280x720 or larger gives 720p, 640x360 up to that gives VGA
     * (for example 960x540), anything smaller QVGA.
     */
    private int getStandardizedResolution(int width, int height) {
        if (width >= 1280 && height >= 720) {
            return RESOLUTION_720P;
        } else if (width >= 640 && height >= 360) {
            return RESOLUTION_VGA;
        } else {
            return RESOLUTION_QVGA;
        }
    }
}
