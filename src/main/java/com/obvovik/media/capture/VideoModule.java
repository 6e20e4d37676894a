/*
 * Owns the active camera capturer and the preview filter and keeps them in step with native stream
 * events and screen orientation. The constructor picks a filter and data source pair. Unless
 * multiple inputs are supported, it installs a Camera2 or Camera1 capturer through
 * setVideoCapture, which hands both objects to the capturer. Routed messages start and stop
 * capture for a source id, restart or swap the capturer, and report missing input. Valid
 * orientation changes, camera switches and stream requests end in applyPreviewOrientation, which
 * writes the computed rotation and mirroring to the shared config, SurfaceManager, the filter and
 * the capturer.
 */
package com.obvovik.media.capture;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.Surface;

import com.obvovik.RtcEnvManager;
import com.obvovik.call.CallService;
import com.obvovik.call.CallStateListener;
import com.obvovik.handler.Router;
import com.obvovik.handler.RtcProxys;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.RtcStateListener;
import com.obvovik.jni.model.MediaNotify;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.jni.model.VideoStreamRequested;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.call.RtcCallService;
import com.obvovik.open.video.RtcVideoCapturer;
import com.obvovik.open.video.RtcVideoDataSource;
import com.obvovik.open.video.RtcVideoFilter;
import com.obvovik.open.video.RtcVideoInputExtend;
import com.obvovik.open.video.RtcVideoInputListener;
import com.obvovik.open.video.RtcVideoService;
import com.obvovik.ui.RtcListenerHolder;
import com.obvovik.video.SurfaceManager;

import java.util.logging.Logger;

/**
 * 视频模块，处理 RTC 视频事件
 */
public class VideoModule implements RtcVideoService, RtcStateListener, CallStateListener {

    public static final Logger LOG = LoggerFactory.getLogger("VideoModule");

    private final Context context;

    private final SuperHandler messageHandler;

    /**
     * Null means no capturer is installed. setVideoCapture then marks the config as self capture,
     * and the handlers skip capturer calls.
     */
    private RtcVideoCapturer capturer;

    private final RtcVideoDataSource dataSource;

    private final PreviewFilter previewFilter;

    /**
     * Quarter turns, 0 to 3 for the Surface.ROTATION values, set by updatePreviewOrientation. Used
     * only while usingActivityOrientation is false.
     */
    private int previewOrientation;

    /** true: 使用activity方向,  false: 使用 updatePreviewOrientation 设置的方向 */
    private boolean usingActivityOrientation = false;

    /** @see android.content.pm.ActivityInfo#screenOrientation **/
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public VideoModule(Context context, SuperHandler msgHandler) {

        long begintime = System.currentTimeMillis();
        this.context = context;
        this.messageHandler = msgHandler;

        // Both fields are final, so the chosen pair of data source and filter stays for the
        // module's lifetime.
        if(RtcVideoInputExtend.INSTANCE.isEnableVideoFilter()) {
            dataSource = new NullVideoDataSource();
            previewFilter = new VideoFilter();
        } else {
            dataSource = new NativeVideoDataSource();
            previewFilter = new SurfaceVideoFilter();
        }

        // With multiple video inputs supported, no capturer is created here and one has to come
        // through setVideoCapture. Otherwise Camera2 is chosen when the device supports it, and
        // the filter's image reader path is enabled to match.
        if (!RtcGlobalConfig.supportMultipleVideoInput()) {
            if (Camera2Source.supportCamera2Api(context)) {
                previewFilter.setImageReaderEnabled(true);
                setVideoCapture(new Camera2Source(context));
            } else {
                previewFilter.setImageReaderEnabled(false);
                setVideoCapture(new Camera1Capturer());
            }
        }
        long costTime = System.currentTimeMillis()- begintime;
        LOG.info("init cost " + costTime);
    }

    /** 更新预览的方向 @see Surface#ROTATION_0 */
    private void applyPreviewOrientation() {
        MediaSettings videoConfig = RtcEnvManager.getVideoConfig();
        // Activity path: starts from a base rotation for the screen orientation and adds the gap
        // between the expected and the real sensor rotation.
        if (usingActivityOrientation) {
            int outRotate = 0;
            // 计算方向
            boolean isCameraFront = false;
            // Stays null with no capturer, so the camera then counts as back-facing with sensor 0.
            // The shared config stores the sensor in quarter turns, so 270 is stored as 3.
            Integer maybeSensorOrientation = null;
            if (capturer != null) {
                isCameraFront = capturer.isFrontCamera();
                maybeSensorOrientation = capturer.getSensorOrientation();
                // sensor 方向以 90 度为单位保存
                videoConfig.videoIn.sensorOrientation = maybeSensorOrientation == null ? 0
                        : maybeSensorOrientation / 90;
            }
            PreviewOrientationHelper.PreviewOrientationInfo info = PreviewOrientationHelper.buildOrientationInfo(
                    context, isCameraFront, maybeSensorOrientation);
            switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // 竖屏时预览画面顺时针偏移90度
                outRotate = isCameraFront ? 270 : 90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // 横屏显示时预览画面顺时针偏移 0 度
                outRotate = 0;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                // 翻转竖屏显示预览画面顺时针偏移270度
                outRotate = isCameraFront ? 90 : 270;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                // 翻转横屏显示时预览画面顺时针偏移 180 度
                outRotate = 180;
                break;
            }
            // Trace: portrait, back camera with sensor 90 gives target 90, no correction and
            // result 1. A back camera with sensor 0 gives target 180, so 90 plus 180 is 270 and
            // the result is 3. A front camera with sensor 90 on a large screen sets simulateFront;
            // 270 plus 180 wraps to 90, giving result 1.
            if (info.targetRotation != info.sensorOrientation) {

                outRotate = (outRotate + Math.abs(info.targetRotation - info.sensorOrientation)) % 360;
                // For a simulated front camera, a result of 0 or 180 is turned by a further half
                // turn.
                if (isCameraFront && info.simulateFront && (outRotate % 180 == 0)) {
                    outRotate = (outRotate + 180) % 360;
                }
            }
            // From here the rotation is in quarter turns, which is the unit the config,
            // SurfaceManager, the filter and the capturer receive.
            outRotate /= 90;

            LOG.info("updatePreviewOrientation: "
                    + " screenOrientation=" + screenOrientation
                    + ", horizontalDevice=" + info.horizontalDevice
                    + ", screenLayoutSize=" + info.screenLayoutSize
                    + ", front=" + info.front
                    + ", sensorFront=" + info.sensorFront
                    + ", simulateFront=" + info.simulateFront
                    + ", sensorOrientation=" + info.sensorOrientation + "," + info.targetRotation
                    + ", range=" + outRotate);

            // Front cameras are mirrored unless their facing is simulated.
            boolean isMirror = isCameraFront;
            if (isCameraFront && info.simulateFront) {
                isMirror = false;
            }
            videoConfig.videoIn.previewOrientation = outRotate;
            SurfaceManager.setInputParam(outRotate, isMirror);
            previewFilter.setOrientation(outRotate, isMirror);
            if (capturer != null) {
                capturer.onUpdatePreviewOrientation(outRotate);
            }
        } else {
            // Explicit path: uses the orientation given to updatePreviewOrientation and mirrors
            // only for a front camera.
            int range = previewOrientation;
            boolean isFront = false;
            if (capturer != null) {
                isFront = capturer.isFrontCamera();
                Integer orientation = capturer.getSensorOrientation();
                videoConfig.videoIn.sensorOrientation = orientation == null ? 0 : orientation / 90;
            }
            // 后置摄像头时交换 90 与 270 度
            if (!isFront) {
                // ROTATION_90 becomes 3 and 3 becomes 1. Values 0 and 2, and any other value, pass
                // through unchanged.
                switch (previewOrientation) {
                case 1:
                    range = 3;
                    break;
                case 3:
                    range = 1;
                    break;
                }
            }

            LOG.info("updatePreviewOrientation: isFront=" + isFront + ", range=" + range);

            videoConfig.videoIn.previewOrientation = range;
            SurfaceManager.setInputParam(range, isFront);
            previewFilter.setOrientation(range, isFront);
            if (capturer != null) {
                capturer.onUpdatePreviewOrientation(range);
            }
        }
    }

    @Override
    public void onStateUpdate(MediaSettings config) {
        // Pushes new native width, height and frame rate to the capturer. With none installed the
        // update is dropped, and setVideoCapture later reads the values from the config instead.
        if (capturer != null) {
            capturer.onParametersUpdated(config.videoIn.width, config.videoIn.height,
                                         config.videoIn.frameRate);
        }
    }

    @Router(5009)
    public void handleCaptureRestart(Message msg){
        // Only capturers derived from CameraSourceBase are restarted; others ignore the message.
        if (capturer instanceof CameraSourceBase) {
            ((CameraSourceBase)capturer).restart();
        }
    }

    @Router(3006)
    public void handleReleased(Message msg) {
        long msgCostTime = System.currentTimeMillis() ;
        // The payload has to be a MediaNotify or the cast throws. The logged costs are the gaps
        // between the event's two timestamps and the current time.
        MediaNotify notify = (MediaNotify) msg.obj;
        LOG.info("handleReleased: videoCapture=" + capturer + ", sourceId=" + notify.sourceId
                    + ", jniCost=" + (notify.time1 - notify.time)
                    + ", msgCost=" + (msgCostTime - notify.time1));
        if (capturer != null) {
            capturer.onStopCapture(notify.sourceId);
        }
    }

    @Router(3005)
    public void handleRequested(Message msg) {
        long msgCostTime = System.currentTimeMillis() ;
        VideoStreamRequested event = (VideoStreamRequested) msg.obj;
        LOG.info("handleRequested: videoCapture=" + capturer
                + ", width=" + event.width + ", height=" + event.height + ", sourceId=" + event.sourceId
                + ", jniCost=" + (event.time1 - event.time)
                + ", msgCost=" + (msgCostTime - event.time1));
        // Permission state is reported before capture starts. The source id reaches the filter and
        // orientation is reapplied even with no capturer installed, so frames supplied later are
        // tagged and rotated for this stream.
        if (capturer != null) {
            checkCameraPermission();
            capturer.onStartCapture(event.sourceId, event.width, event.height);
        }
        previewFilter.setSourceId(event.sourceId);
        applyPreviewOrientation();
    }

    /** 系统设置禁用 camera2 时切换到 camera1 */
    @Router(8001)
    public void handleCamera2Disabled(Message msg) {
        // Ignored with multiple inputs, matching the constructor, which installs no capturer in
        // that mode.
        if (RtcGlobalConfig.supportMultipleVideoInput()) {
            return;
        }
        MediaSettings.SystemSettings systemSettings = (MediaSettings.SystemSettings) msg.obj;
        // Only a Camera2Source is replaced; a Camera1 or externally set capturer stays.
        if (capturer instanceof Camera2Source && systemSettings.disableCamera2) {
            previewFilter.setImageReaderEnabled(false);
            setVideoCapture(new Camera1Capturer());
        }
    }

    @Override
    public void releaseCamera() {
        LOG.info("releaseCamera: videoCapturer=" + capturer);
        // The call service is told the camera was released even when no capturer is installed.
        if (capturer != null) {
            capturer.onReleaseCamera();
        }
        ((RtcCallService) RtcProxys.create(RtcCallService.class)).sendCameraEvent(false);
    }

    @Override
    public void requestCamera() {
        LOG.info("requestCamera: videoCapturer=" + capturer);
        checkCameraPermission();
        // The camera event is sent even with no capturer, after the permission state is reported.
        if (capturer != null) {
            capturer.onRequestCamera();
        }
        ((RtcCallService) RtcProxys.create(RtcCallService.class)).sendCameraEvent(true);
    }

    @Override
    public void setVideoCapture(RtcVideoCapturer capture) {
        // Passing the same instance again skips onDestroy, but onCreate and the parameter push
        // still run again.
        if (this.capturer != null && !this.capturer.equals(capture)) {
            this.capturer.onDestroy();
        }
        this.capturer = capture;
        // Null sets isSelfCapture true. Any capturer sets it false, receives the data source and
        // filter, and gets the current size and frame rate at once rather than waiting for the
        // next state update.
        if (this.capturer == null) {
            RtcEnvManager.getVideoConfig().videoIn.isSelfCapture = true;
        } else {
            RtcEnvManager.getVideoConfig().videoIn.isSelfCapture = false;
            this.capturer.onCreate(dataSource, previewFilter);
            MediaSettings videoConfig = RtcEnvManager.getVideoConfig();
            this.capturer.onParametersUpdated(videoConfig.videoIn.width, videoConfig.videoIn.height,
                                         videoConfig.videoIn.frameRate);
        }
    }

    @Override
    public void switchCamera() {
        if (capturer != null) {
            capturer.onSwitchCamera();
        }
        // Orientation is reapplied after the switch because facing and sensor rotation can differ
        // between cameras.
        applyPreviewOrientation();
    }

    @Override
    public void updateActivityScreenOrientation(int screenOrientation) {
        // The activity path is selected before validation. An unsupported value still switches
        // paths but keeps the last valid screen orientation and skips the reapply.
        this.usingActivityOrientation = true;
        switch (screenOrientation) {
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            this.screenOrientation = screenOrientation;
            break;
        default:
            LOG.severe("updateActivityScreenOrientation: unsupported screenOrientation " + screenOrientation);
            return;
        }
        applyPreviewOrientation();
    }

    @Override
    public void updatePreviewOrientation(int orientation) {
        this.usingActivityOrientation = false;
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                // Surface.ROTATION values 0 to 3 are already quarter turns and are scaled up only
                // to be divided back. Any other value is read as degrees, so 180 becomes 2;
                // anything under 90 becomes 0.
                previewOrientation = orientation * 90; break;
            default: previewOrientation = orientation;
        }
        previewOrientation /= 90;
        applyPreviewOrientation();
    }

    @Router(5003)
    public void handleNoInput(Message msg){
        LOG.severe("handleNoInput: " + msg.what);

        // The capturer is notified first, then a copy of the message is passed on. Message.obtain
        // copies it because a message still being dispatched cannot be sent again.
        RtcVideoInputListener mListener = capturer;
        if (mListener != null) {
            mListener.notifyVideoNoInput();
        }
        messageHandler.sendMessage(Message.obtain(msg));
    }

    private void checkCameraPermission() {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String permission = "android.permission.CAMERA";
        // The result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process,
        // passed on as a proxy value under a fixed key.
        int permissionResult = context.checkPermission(permission, pid, uid);
        ((CallService) RtcProxys.create(CallService.class)).setProxy("CapturerType_Video", permissionResult);
    }

    @Override
    public RtcVideoFilter getVideoFilter() {
        return previewFilter;
    }


    /**
     * Call events are only logged; they do not touch the capturer.
     */
    @Override
    public void onCallDisconnected() {
        LOG.info("onCallEnd: videoCapturer=" + capturer);
    }

    @Override
    public void onCallConnected() {
        LOG.info("onCallStart: videoCapturer=" + capturer);
    }

    @Override
    public void setVideoInputListener(RtcVideoInputListener listener) {
        // The listener goes to the shared holder, not to the current capturer.
        RtcListenerHolder.setVideoInputListener(listener);
    }
}
