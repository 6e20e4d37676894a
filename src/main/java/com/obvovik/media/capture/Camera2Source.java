/*
 * Opens one Camera2 device with the chosen lens facing and picks a YUV_420_888 output size for it.
 * It then runs a repeating TEMPLATE_RECORD request into the preview filter's SurfaceTexture and,
 * when the data source is enabled, into an extension input surface as well. onRequestCamera
 * selects the camera and calls openCamera with a CameraStateListener that holds the current
 * openGeneration. onOpened then wraps the device and builds the session. Each request and each
 * effective closeCamera bumps openGeneration, so callbacks from an earlier open close their device
 * instead of using it. isOpen stops double opens and double closes, and device and session
 * callbacks run on the rtc_video handler.
 */
package com.obvovik.media.capture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.obvovik.HandlerProvider;
import com.obvovik.call.CallService;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.open.video.RtcVideoInputExtend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

@SuppressLint("MissingPermission")
@TargetApi(21)
class Camera2Source extends CameraSourceBase {
    /**
     * Set only by onOpened for the current generation and cleared by closeCamera; null means no
     * usable device, which onPreviewUiReady checks before building a session.
     */
    private DeviceHandle device;
    private CaptureRequest.Builder requestBuilder;
    /**
     * Id picked by the latest onRequestCamera; reset to null at the start of each request and on
     * release.
     */
    private String cameraId;
    private CaptureRequest captureRequest;
    private CameraCaptureSession captureSession;
    /**
     * Facing that onRequestCamera searches for; flipped by onSwitchCamera and reset by
     * selectDefaultFacing.
     */
    private int lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
    private final CameraManager cameraManager;
    private Size previewSize;
    /**
     * Incremented on every request and every effective close; a listener compares it with the
     * value captured at openCamera time to recognise stale callbacks.
     */
    private int openGeneration;
    /**
     * True from the start of a request until closeCamera or an open failure; compareAndSet makes
     * overlapping requests and closes no-ops.
     */
    private final AtomicBoolean isOpen = new AtomicBoolean(false);
    /**
     * AE target fps ranges of the chosen camera, sorted ascending by lower and then upper bound,
     * read again in onConfigured.
     */
    private Range<Integer>[] fpsRanges;
    private Integer sensorOrientation;
    /**
     * Cleared after the first failed size lookup and never set back, so the failure log is
     * uploaded at most once per instance.
     */
    private boolean canReportOpenFail = true;

    public Camera2Source(Context context) {
        LOG.info("init2 code=" + this.hashCode());
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * previewUiReady latches the first accepted onPreviewUiReady, openTime is stamped in onOpened,
     * and closeCamera zeroes all three.
     */
    private boolean previewUiReady = false;
    private long previewUiReadyTime = 0;
    private long openTime = 0;

    /**
     * Synchronous until openCamera is called; the device itself arrives later through
     * CameraStateListener.onOpened.
     */
    @Override
    public void onRequestCamera() {
        // A second request while already open returns here without touching any state.
        if (!isOpen.compareAndSet(false, true)) return;

        // Invalidates a listener from a previous open that has not called back yet.
        openGeneration += 1;
        previewSize = null;
        cameraId = null;
        LOG.info("onRequestCamera");
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                // Cameras with unknown facing or the other facing are skipped.
                if (lensFacing == null || lensFacing != this.lensFacing) continue;

                StreamConfigurationMap streamMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (streamMap == null) continue;

                fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                if (fpsRanges != null) {
                    // Example: [15,30], [7,30], [15,15] become [7,30], [15,15], [15,30], so
                    // onConfigured later picks [15,15].
                    Arrays.sort(fpsRanges, new Comparator<Range<Integer>>() {
                        @Override
                        public int compare(Range<Integer> o1, Range<Integer> o2) {
                            if (o1.getLower() > o2.getLower()) {
                                return 1;
                            } else if (o1.getLower() < o2.getLower()) {
                                return -1;
                            } else {
                                return o1.getUpper().compareTo(o2.getUpper());
                            }
                        }
                    });
                }

                // Only the first matching camera is used: the loop breaks at once if a size was
                // chosen, or after logging every supported format and size if none was.
                cameraId = id;
                sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                previewSize = chooseSize(streamMap.getOutputSizes(ImageFormat.YUV_420_888));
                if (previewSize != null) {
                    setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                    LOG.info("mPreviewSize: mPreviewWidth=" + previewWidth
                            + ", mPreviewHeight=" + previewHeight
                            + ", mSensorOrientation=" + sensorOrientation);
                    break;
                }
                for (int format : streamMap.getOutputFormats()) {
                    LOG.severe("---- supportFormat: " + format);

                    Size[] sizes = streamMap.getOutputSizes(format);
                    if (sizes == null) continue;

                    for (Size size : sizes) {
                        LOG.severe("------ supportSize: " + size);
                    }
                }
                break;
            }
        } catch (Throwable e) {
            // Any failure here only logs; whether to open is decided below from previewSize alone.
            LOG.severe(Log.getStackTraceString(e));
        }

        // Without a size the open is abandoned and isOpen cleared so a later request can retry.
        if (previewSize == null) {
            LOG.severe("not found match size, do not open camera");
            isOpen.set(false);
            if (canReportOpenFail) {
                canReportOpenFail = false;
                CallService callService = ServiceRegistry.createRoutingProxy(CallService.class);
                callService.uploadLog("Camera2OpenFail");
            }
            return;
        }

        try {
            // If openCamera throws, isOpen is cleared so the next request can retry;
            // openGeneration keeps its new value.
            cameraManager.openCamera(this.cameraId, new CameraStateListener(this,
                    this.openGeneration), HandlerProvider.getHandler("rtc_video"));
        } catch (Throwable e) {
            isOpen.set(false);
            LOG.severe(Log.getStackTraceString(e));
        }
    }

    /**
     * Acts only while open: closeCamera clears isOpen so the following onRequestCamera passes its
     * compareAndSet with the flipped facing. When closed, the facing is left unchanged.
     */
    @Override
    public void onSwitchCamera() {
        if (isOpen.get()) {
            LOG.info("onSwitchCamera");
            closeCamera();
            toggleLensFacing();
            onRequestCamera();
        } else {
            LOG.severe("onSwitchCamera exit, camera not open");
        }
    }

    /**
     * Expects device to be set, and is reached from onOpened and from onPreviewUiReady. A new
     * Surface is made over the filter's current SurfaceTexture each time, and the repeating
     * request starts only once the session reports onConfigured.
     */
    private void createPreviewSession() {
        try {
            List<Surface> surfaceList = new ArrayList<>();
            Surface preview = new Surface(previewFilter.getSurfaceTexture());
            surfaceList.add(preview);
            if (dataSource.isEnable()) {
                // The extension surface is sized to the current preview dimensions and added only
                // when one is returned.
                Surface surface = RtcVideoInputExtend.INSTANCE.getInputSurface(previewWidth, previewHeight, false).surface;
                if (surface != null) {
                    surfaceList.add(surface);
                }
            }
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaceList) {
                requestBuilder.addTarget(surface);
            }

            device.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    LOG.info("onConfigured: " + session);
                    // The device may have closed between creating the session and this callback;
                    // then no request is started.
                    if (device == null || device.isClosed()) return;

                    try {
                        // Takes the first range whose lower bound is 15 in the sorted order; if
                        // there is none, the template's default fps stays.
                        if (fpsRanges != null) {
                            for (Range range : fpsRanges) {
                                if (((Integer) range.getLower() == 15)) {
                                    requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
                                    LOG.info("onConfigured: select fps " + range);
                                    break;
                                }
                            }
                        }

                        if (isFrontCamera()) {
                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        }
                        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                        captureRequest = requestBuilder.build();
                        // captureSession is stored only after the repeating request is accepted,
                        // so closeCamera stops only sessions that actually began.
                        session.setRepeatingRequest(captureRequest, null, null);
                        captureSession = session;
                    } catch (CameraAccessException e) {
                        LOG.severe(Log.getStackTraceString(e));
                    } catch (IllegalStateException e) {
                        // ignore
                    }
                }

                @Override
                public void onClosed(@NonNull CameraCaptureSession session) {
                    LOG.info("onClosed: " + session);
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    LOG.severe("onConfigureFailed: " + session);
                }
            }, HandlerProvider.getHandler("rtc_video"));
        } catch (CameraAccessException e) {
            LOG.severe(Log.getStackTraceString(e));
        }
    }

    /**
     * Any value other than front, including back or external, becomes front.
     */
    private void toggleLensFacing() {
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            lensFacing = CameraCharacteristics.LENS_FACING_BACK;
        } else {
            lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
        }
    }

    /**
     * Returns without latching while no device exists, so a later call can still proceed. Example:
     * opened at 1000 ms and ready at 1080 ms gives 80, and a session is created here in addition
     * to the one from onOpened; ready at 1250 ms gives 250 and returns.
     */
    @Override
    public void onPreviewUiReady() {
        if (previewUiReady) return;

        if (device == null) return;

        previewUiReady = true;

        previewUiReadyTime = SystemClock.elapsedRealtime();
        long diff = previewUiReadyTime - openTime;
        LOG.info("onPreviewUIReady: " + (diff));
        // 距打开摄像头超过 100ms 则不在此创建会话
        if (diff > 100L) return;

        createPreviewSession();
    }

    /**
     * Sorts the facing values of all cameras and takes the smallest; since front is 0, back 1 and
     * external 2, any front camera wins. For example, [1, 0] gives front. If enumeration throws
     * partway, the ids read so far still count.
     */
    @Override
    public void selectDefaultFacing() {
        List<Integer> sortList = new ArrayList<>();
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                if (lensFacing != null) {
                    sortList.add(lensFacing);
                }
            }
        } catch (Throwable e) {
            LOG.severe(Log.getStackTraceString(e));
        }
        Collections.sort(sortList);
        if (!sortList.isEmpty()) {
            lensFacing = (int) sortList.get(0);
        } else {
            // 默认为 前置摄像头
            lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
        }
    }

    /**
     * Resets the facing to the default and forgets the chosen camera and size; sensorOrientation
     * and fpsRanges keep their last values.
     */
    @Override
    public void release() {
        super.release();
        selectDefaultFacing();
        previewSize = null;
        cameraId = null;
    }

    /**
     * Binds camera callbacks to the generation current when openCamera was called.
     */
    public static class CameraStateListener extends CameraDevice.StateCallback {
        private final Camera2Source owner;
        private final int generation;

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // Stale open: the device is closed at once and the owner's state is left alone.
            if (owner.openGeneration != generation) {
                try {
                    cameraDevice.close();
                } catch (Exception e) {
                    LOG.severe("onOpened: " + e.getLocalizedMessage());
                }
                return;
            }

            LOG.info("onOpened: " + cameraDevice);
            // openTime is the reference that onPreviewUiReady uses for its delay check.
            owner.openTime = SystemClock.elapsedRealtime();
            owner.device = new DeviceHandle(cameraDevice);
            owner.createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Closes the delivered device, then, for the current open only, goes through
            // closeCamera, which acts only while isOpen is still true.
            cameraDevice.close();
            if (owner.openGeneration == generation) {
                owner.closeCamera();
            }
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i) {
            // Same handling as a disconnect: the delivered device is always closed, and owner
            // state is reset only for the current generation.
            cameraDevice.close();
            if (owner.openGeneration == generation) {
                owner.closeCamera();
            }
        }

        private CameraStateListener(Camera2Source owner, int generation) {
            this.owner = owner;
            this.generation = generation;
        }
    }

    /**
     * Wraps a CameraDevice and records whether close was called, which onConfigured checks through
     * isClosed.
     */
    @TargetApi(21)
    public static class DeviceHandle {
        private CameraDevice cameraDevice;
        private boolean closed;

        public DeviceHandle(CameraDevice cameraDevice) {
            this.cameraDevice = cameraDevice;
            closed = false;
        }

        public void createCaptureSession(List<Surface> list, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
            cameraDevice.createCaptureSession(list, callback, handler);
        }

        /**
         * The argument is a request template id such as TEMPLATE_RECORD, passed straight through.
         */
        public CaptureRequest.Builder createCaptureRequest(int preview) throws CameraAccessException {
            return cameraDevice.createCaptureRequest(preview);
        }

        public void close() {
            cameraDevice.close();
            closed = true;
        }

        public boolean isClosed() {
            return closed;
        }
    }

    /**
     * Has an effect only while open. Bumping the generation makes a still pending onOpened close
     * its device. The session is stopped and closed before its device; session errors are ignored,
     * while device errors are logged.
     */
    @Override
    public void closeCamera() {
        if (this.isOpen.compareAndSet(true, false)) {
            this.openGeneration += 1;
            previewUiReady = false;
            previewUiReadyTime = 0;
            openTime = 0;
            LOG.info("closeCamera");
            try {
                if (captureSession != null) {
                    captureSession.stopRepeating();
                    captureSession.close();
                    captureSession = null;
                }
            } catch (Exception e) {
                // ignore
            }
            try {
                if (device != null) {
                    device.close();
                    device = null;
                }
            } catch (Exception e) {
                LOG.severe(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Decides from the first camera that reports both facing and hardware level: LEGACY gives
     * false, any other level true. For example, a first camera at FULL gives true even if a later
     * one is LEGACY. No qualifying camera, a null service or an exception gives false.
     */
    public static boolean supportCamera2Api(Context context) {
        int[] level = {CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY};
        LOG.info("getCameraService.start supportCamera2Api");
        CameraManager service = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (service == null) return false;

        LOG.info("getCameraService.stop supportCamera2Api");
        try {
            for (String id : service.getCameraIdList()) {
                CameraCharacteristics characteristics = service.getCameraCharacteristics(id);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == null) {
                    continue;
                }
                Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (hardwareLevel == null) {
                    continue;
                }
                for (int i : level) {
                    if (hardwareLevel == i) {
                        LOG.info("supportCamera2Api: false");
                        return false;
                    }
                }
                LOG.info("supportCamera2Api: true");
                return true;
            }
        } catch (Throwable e) {
            LOG.log(Level.SEVERE, "supportCamera2Api error", e);
        }
        LOG.info("getCameraService.end supportCamera2Api: false");
        return false;
    }

    @Override
    public Integer getSensorOrientation() {
        return this.sensorOrientation;
    }

    /**
     * Reflects the requested facing, not a property read from the opened device.
     */
    @Override
    public boolean isFrontCamera() {
        return lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }
}
