/*
 * Manages recording sessions and routes their callbacks by request code. Each session gets a
 * request code from a shared counter and registers its RecordStateListener, and optionally a
 * MediaDataListener, in the singleton's SparseArrays under that code; release removes them.
 * Incoming state messages, media frames and finished-file descriptors are matched to listeners by
 * the same code, and Integer.MIN_VALUE sends state events to every listener. Screen-based sessions
 * become ready only through onActivityResult, which starts a MediaProjection that mirrors into the
 * session's surface; start, stop and screenshot calls fail before that. A single
 * RecordFileListener receives each finished recording, and its return value decides whether the
 * MP4 and thumbnail are deleted.
 */
package com.obvovik.open.call;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.obvovik.HandlerProvider;
import com.obvovik.RtcEnvManager;
import com.obvovik.callback.DelegatingRecordSession;
import com.obvovik.callback.VideoRecordSession;
import com.obvovik.handler.Router;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.jni.model.RecordControl;
import com.obvovik.jni.model.RecordFileDesc;
import com.obvovik.jni.model.RecordFragment;
import com.obvovik.jni.model.RecordingState;
import com.obvovik.log.LogManager;
import com.obvovik.log.LoggerFactory;
import com.obvovik.utils.FileUtil;
import com.obvovik.utils.JsonUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class RtcRecordFactory {
    /**
     * Shared counter behind request codes; createVideoCapturerRecordSession pre-increments it, so
     * the first session gets 10087 and the next 10088.
     */
    private static int RTC_REQUEST_CODE = 10086;
    public static final RtcRecordFactory INSTANCE = new RtcRecordFactory();
    private static final Logger LOGGER = LoggerFactory.getLogger("RtcRecordFactory");
    public static final int RECORD_DELIVER_MODE_RECORD = 0x01;
    public static final int RECORD_DELIVER_MODE_CALLBACK = 0x04;

    /**
     * Listeners keyed by request code; every read and write of these maps happens inside
     * synchronized methods of the singleton, so registration, removal and dispatch never
     * interleave.
     */
    private SparseArray<RecordStateListener> recordStateCallbackMap = new SparseArray<>();
    private SparseArray<MediaDataListener> mediaDataCallbackMap = new SparseArray<>();
    /**
     * Single listener for finished files; it is written under the lock in setRecordFileListener
     * but read without it by the message handlers.
     */
    private RecordFileListener recordFileListener;

    private RtcRecordFactory() {

    }

    /**
     * Plain value holder for one recording fragment's details, filled through
     * RecordFragment.toMetaData when a finished file arrives.
     */
    public static class MetaData {
        public String recordingId;
        public int fragmentId;
        public boolean endFragment;
        public String fragmentName;
        public String imageName;
        public long startTime;
        public long endTime;
        public int duration;
        public String cryptoKey;

        @Override
        public String toString() {
            return "MetaData{" +
                    "recordingId='" + recordingId + '\'' +
                    ", fragmentId=" + fragmentId +
                    ", endFragment=" + endFragment +
                    ", fragmentName='" + fragmentName + '\'' +
                    ", imageName='" + imageName + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", duration=" + duration +
                    ", cryptoKey='" + cryptoKey + '\'' +
                    '}';
        }
    }

    /**
     * Base result tied to the session's request code; RecordFileInfo extends it with the video
     * file and metadata.
     */
    public static class ScreenshotResult {
        public final int requestCode;
        public File imageFile;

        public ScreenshotResult(int reqCode) {
            requestCode = reqCode;
        }

        @Override
        public String toString() {
            return "ScreenshotResult{" +
                    "requestCode=" + requestCode +
                    ", imageFile=" + imageFile +
                    '}';
        }
    }

    public static class RecordFileInfo extends ScreenshotResult {
        public File mp4File;
        /**
         * Stays null when no listed metadata file was named, present and non-empty.
         */
        public MetaData metaData;

        public RecordFileInfo(int reqCode) {
            super(reqCode);
        }

        @Override
        public String toString() {
            return "RecordFileInfo{" +
                    "requestCode=" + requestCode +
                    ", imageFile=" + imageFile +
                    ", mp4File=" + mp4File +
                    ", metaData=" + metaData +
                    '}';
        }
    }

    /**
     * Describes one media packet handed to a MediaDataListener; onVideoDataFromNative sets only
     * the video fields and onAudioDataFromNative only the audio ones, leaving the rest at zero.
     */
    public static class MediaDataInfo {
        public static final int DATA_TYPE_VIDEO = 0x01;
        public static final int DATA_TYPE_AUDIO = 0x02;

        /**
         * Possible values of codec; the data callbacks copy codecId into it unchanged.
         */
        public static final int VIDEO_CODEC_H264_AVC = 109;
        public static final int VIDEO_CODEC_H264_SVC = 106;
        public static final int VIDEO_FRAME_TYPE_IFRAME = 0;
        public static final int VIDEO_FRAME_TYPE_PFRAME = 1;

        public static final int AUDIO_CODEC_G711A = 8;
        public static final int AUDIO_CODEC_G711U = 0;

        /**
         * 2: 音频
         * 1: 视频
         */
        public int type;
        public int codec;
        public long timestamp;
        public int seq;
        // 视频小类，0是I帧，1是P帧
        public int frameType;
        public int width;
        public int height;
        // 以下是音频相关
        public int channelNum;
        public int sampleRate;
        public int bitsPerSample;
    }

    public interface RecordFileListener {
        /**
         * @param fileInfo 录像文件信息
         * @return true表示消费了这个文件，可以删除了，false表示保留该文件
         */
        boolean onRecordFileReady(RecordFileInfo fileInfo);
    }

    public interface RecordSession {
        /**
         * 启动录像，记录音视频文件
         * @return 成功启动与否
         */
        boolean startRecord();

        /**
         * 启动录像，并设置数据回调
         * @param mediaListener 数据回调
         * @return 成功启动与否
         */
        boolean startRecord(int videoCodec, int framerate, final MediaDataListener mediaListener);

        /**
         * 停止录像
         * @param kill 强制停止
         */
        boolean stopRecord(boolean kill);

        /**
         * 释放资源
         */
        void release();
    }

    /**
     * These four helpers use the same lock as the dispatch methods, so a listener cannot be
     * removed halfway through a dispatch.
     */
    private synchronized void putMediaDataListener(int requestCode, MediaDataListener mediaListener) {
        mediaDataCallbackMap.put(requestCode, mediaListener);
    }

    private synchronized void putRecordStateListener(int requestCode, RecordStateListener stateListener) {
        recordStateCallbackMap.put(requestCode, stateListener);
    }

    private synchronized void removeMediaDataListener(int requestCode) {
        mediaDataCallbackMap.remove(requestCode);
    }

    private synchronized void removeRecordStateListener(int requestCode) {
        recordStateCallbackMap.remove(requestCode);
    }

    /**
     * Each call takes the next request code under the singleton's lock, so concurrent callers
     * never share a code; the session registers stateListener itself in its constructor.
     */
    public synchronized VideoCapturerRecordSession createVideoCapturerRecordSession(RecordStateListener stateListener) {
        int requestCode = ++RTC_REQUEST_CODE;
        return new VideoCapturerRecordSession(stateListener, requestCode);
    }

    /**
     * onRecordStop always receives an empty string from this class's dispatch.
     */
    public interface RecordStateListener {
        void onRecordStart();
        void onRecordStop(String excuseMaybe);
    }

    public interface ScreenshotListener {
        void onCompleted(ScreenshotResult result, String excuseMaybe);
    }

    public interface MediaDataListener {
        void onMediaData(byte[] data, MediaDataInfo dataInfo);
    }

    /**
     * Same directory that onRecordFileReady resolves descriptor file names against.
     */
    public File getRecordingDirectory() {
        return LogManager.getInstance().recordingDir;
    }

    /**
     * Common state for every session: the rtc_common handler, the video input settings read at
     * construction, and a ready flag that screen sessions check before start, stop or screenshot.
     */
    public static abstract class Session {
        public final MediaSettings.VideoInSettings video;
        public final Handler handler;
        public final int requestCode;
        public final AtomicBoolean ready;

        public Session(int reqCode) {
            requestCode = reqCode;
            handler = HandlerProvider.getHandler("rtc_common");
            video = RtcEnvManager.getVideoConfig().videoIn;
            ready = new AtomicBoolean(false);
        }

        public abstract void release();
    }

    /**
     * Needs API 23; subclasses supply the surface that the captured screen is mirrored into.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static abstract class ScreenSession extends Session {
        private final MediaProjectionManager mediaProjectionManager;
        private MediaProjection mediaProjection;

        public ScreenSession(int requestCode, MediaProjectionManager manager) {
            super(requestCode);
            this.mediaProjectionManager = manager;
        }

        /**
         * Must be given the result of the screen-capture permission request. Returns false when
         * the code belongs to another session or the user declined; on the first accepted result
         * it sets ready and creates a virtual display at the configured width and height,
         * mirroring into getSurface() with callbacks on the session handler. Later accepted
         * results return true without creating a second projection.
         */
        public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            LOGGER.info("onActivityResult: requestCode=" + requestCode + ", requestCode=" + resultCode);
            if (requestCode != this.requestCode) {
                LOGGER.severe("onActivityResult: requestCode " + requestCode + "!=" + this.requestCode);
                return false;
            }

            if (resultCode != Activity.RESULT_OK) {
                return false;
            }

            // If mediaProjectionManager is null, ready still turns true but no projection or
            // display is created.
            if (ready.compareAndSet(false, true)) {
                if (mediaProjectionManager != null) {
                    mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                    // getSurface() is called here, so the subclass's inner session must already
                    // exist; subclass constructors create it right after super().
                    mediaProjection.createVirtualDisplay("rtc_screen",
                            video.width, video.height,
                            1,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                            getSurface(),
                            null,
                            handler);
                }
            }

            return ready.get();
        }

        public abstract Surface getSurface();

        /**
         * ready is not reset, so a later onActivityResult does not create a new projection after
         * release.
         */
        @Override
        public synchronized void release() {
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        }
    }

    /**
     * Ready as soon as it is constructed: it wraps a DelegatingRecordSession sized to the video
     * settings and registers the state listener under its request code.
     */
    public static class VideoCapturerRecordSession extends Session implements RecordSession {

        private final com.obvovik.callback.RecordSession session;

        public VideoCapturerRecordSession(RecordStateListener stateListener, int requestCode) {
            super(requestCode);
            session = new DelegatingRecordSession(handler, video.width, video.height, requestCode);
            ready.set(true);
            INSTANCE.putRecordStateListener(requestCode, stateListener);
        }

        @Override
        public boolean startRecord() {
            return session.configure2(RECORD_DELIVER_MODE_RECORD, 0);
        }

        @Override
        public boolean startRecord(int videoCodec, int framerate, MediaDataListener mediaListener) {
            boolean ok = session.configure2(videoCodec, framerate);
            if (ok && mediaListener != null) {
                INSTANCE.putMediaDataListener(requestCode, mediaListener);
            }
            return ok;
        }

        @Override
        public boolean stopRecord(boolean kill) {
            return session.stop(kill);
        }

        /**
         * Unregisters both listeners before releasing the inner session, so dispatches that arrive
         * afterwards are logged as unmatched instead of delivered.
         */
        @Override
        public synchronized void release() {
            INSTANCE.removeRecordStateListener(requestCode);
            INSTANCE.removeMediaDataListener(requestCode);
            session.release();
        }
    }

    /**
     * Records the captured screen through a VideoRecordSession, which receives the state listener
     * directly instead of through the factory's map.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class ScreenRecordSession extends ScreenSession implements RecordSession {

        private com.obvovik.callback.RecordSession session;

        private ScreenRecordSession(RecordStateListener stateListener, int requestCode, MediaProjectionManager manager) {
            super(requestCode, manager);
            session = new VideoRecordSession(handler, stateListener, video.width, video.height, requestCode);
        }

        @Override
        public boolean startRecord() {
            if (ready.get()) {
                return session.configure2(RECORD_DELIVER_MODE_RECORD, 0);
            }

            LOGGER.severe("session tot ready");
            return false;
        }

        /**
         * Always returns false: this session offers no media data callback.
         */
        @Override
        public boolean startRecord(int videoCodec, int framerate, MediaDataListener mediaListener) {
            return false;
        }

        @Override
        public boolean stopRecord(boolean kill) {
            if (ready.get()) {
                return session.stop(kill);
            }

            LOGGER.severe("session tot ready");
            return false;
        }

        /**
         * Stops the projection before releasing the recording session that provides its surface.
         */
        @Override
        public synchronized void release() {
            super.release();

            session.release();
        }

        @Override
        public Surface getSurface() {
            return session.getSurface2();
        }
    }

    /**
     * Captures single frames of the projected screen; the ScreenshotListener is handed to the
     * inner session.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class ScreenshotSession extends ScreenSession {
        private com.obvovik.callback.RecordSession session;

        private ScreenshotSession(ScreenshotListener stateListener, int requestCode, MediaProjectionManager manager) {
            super(requestCode, manager);
            session = new com.obvovik.callback.ScreenshotSession(handler, stateListener,
                    video.width, video.height, requestCode);
        }

        /**
         * Returns false until onActivityResult has made the session ready; otherwise returns what
         * requestScreenshot reports.
         */
        public boolean screenshot() {
            if (ready.get()) {
                return session.requestScreenshot();
            }

            LOGGER.severe("session tot ready");
            return false;
        }

        /**
         * Stops the projection first, then releases and drops the inner session.
         */
        @Override
        public synchronized void release() {
            super.release();

            session.release();
            session = null;
        }

        @Override
        public Surface getSurface() {
            return session.getSurface2();
        }
    }

    /**
     * Wraps one video frame in a MediaDataInfo and delivers it to the data listener registered for
     * regCode; frames for codes without a listener are logged and dropped. The listener runs while
     * the singleton lock is held, so it must not wait on another thread that needs this factory.
     */
    private synchronized void onVideoDataFromNative(int regCode, byte[] payload, int codecId, long timestamp, int seqNum,
                                                    int frameType, int w, int h) {
        MediaDataListener dataListener = mediaDataCallbackMap.get(regCode);
        if (dataListener == null) {
            LOGGER.severe("onVideoDataFromNative: not found callback for " + regCode);
            return;
        }

        MediaDataInfo info = new MediaDataInfo();
        info.type = MediaDataInfo.DATA_TYPE_VIDEO;
        info.codec = codecId;
        info.timestamp = timestamp;
        info.seq = seqNum;
        info.frameType = frameType;
        info.width = w;
        info.height = h;

        dataListener.onMediaData(payload, info);
    }

    /**
     * Audio counterpart of onVideoDataFromNative; frameType, width and height stay zero.
     */
    private synchronized void onAudioDataFromNative(int regCode, byte[] payload, int codecId, long timestamp, int seqNum,
                                                    int channelNum, int sampleRate, int bitsPerSample) {
        MediaDataListener dataListener = mediaDataCallbackMap.get(regCode);
        if (dataListener == null) {
            LOGGER.severe("onAudioDataFromNative: not found callback for " + regCode);
            return;
        }

        MediaDataInfo info = new MediaDataInfo();
        info.type = MediaDataInfo.DATA_TYPE_AUDIO;
        info.codec = codecId;
        info.timestamp = timestamp;
        info.seq = seqNum;
        info.channelNum = channelNum;
        info.sampleRate = sampleRate;
        info.bitsPerSample = bitsPerSample;

        dataListener.onMediaData(payload, info);
    }

    /**
     * An unknown code is only logged; listeners run while the singleton lock is held.
     */
    private synchronized void onRecordStart(int requestCode) {
        // Integer.MIN_VALUE addresses every registered listener
        if (Integer.MIN_VALUE == requestCode) {
            for (int i = 0; i < recordStateCallbackMap.size(); i++) {
                RecordStateListener listener = recordStateCallbackMap.valueAt(i);
                listener.onRecordStart();
            }
            return;
        }

        RecordStateListener listener = recordStateCallbackMap.get(requestCode);
        if (listener == null) {
            LOGGER.severe("onRecordStart: not found callback for " + requestCode);
            return;
        }

        listener.onRecordStart();
    }

    /**
     * Same dispatch as onRecordStart, always passing an empty reason string.
     */
    private synchronized void onRecordStop(int requestCode) {
        // Integer.MIN_VALUE addresses every registered listener
        if (Integer.MIN_VALUE == requestCode) {
            for (int i = 0; i < recordStateCallbackMap.size(); i++) {
                RecordStateListener listener = recordStateCallbackMap.valueAt(i);
                listener.onRecordStop("");
            }
            return;
        }

        RecordStateListener listener = recordStateCallbackMap.get(requestCode);
        if (listener == null) {
            LOGGER.severe("onRecordStop: not found callback for " + requestCode);
            return;
        }

        listener.onRecordStop("");
    }

    /**
     * Turns a finished-file descriptor into a RecordFileInfo with paths under the recording
     * directory. Metadata comes from the first listed file that is named, exists and has content;
     * the second loop then deletes every named metadata file, whether used or not, and finally
     * every .cmd file in the directory is removed. Example: names ["", "a.json", "b.json"] with
     * a.json missing give metadata from b.json, then a delete attempt on both a.json and b.json.
     */
    private void onRecordFileReady(RecordFileDesc rfd) {
        LOGGER.info("onRecordFileReady: " + rfd);
        RecordFileInfo info = new RecordFileInfo(rfd.requestCode);
        info.mp4File = new File(LogManager.getInstance().recordingDir, rfd.mp4FileName);
        info.imageFile = new File(LogManager.getInstance().recordingDir, rfd.thumnailFileName);

        if (rfd.metaDataFileName != null) {
            for (String fn : rfd.metaDataFileName) {
                if (TextUtils.isEmpty(fn)) {
                    continue;
                }

                File fragmentFile = new File(LogManager.getInstance().recordingDir, fn);
                if (!fragmentFile.exists()) {
                    continue;
                }

                String content = FileUtil.readAllLines(fragmentFile);
                if (TextUtils.isEmpty(content)) {
                    continue;
                }

                // A null result from toObject makes the next line throw, which also skips the
                // deletions below and the listener call.
                RecordFragment fragment = JsonUtil.toObject(content, RecordFragment.class);
                info.metaData = fragment.toMetaData();
                break;
            }

            for (String fn : rfd.metaDataFileName) {
                if (TextUtils.isEmpty(fn)) {
                    continue;
                }

                new File(LogManager.getInstance().recordingDir, fn).delete();
            }
        }

        // The listener is reached whether or not the descriptor carries a metadata list.
        onRecordFileReady(info);

        // Runs after the listener returns, so .cmd files stay in place while the listener handles
        // the file; listFiles yields null if the directory cannot be read.
        File[] cmdFiles = LogManager.getInstance().recordingDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".cmd")) {
                    return true;
                }
                return false;
            }
        });
        if (cmdFiles != null) {
            for (File file : cmdFiles) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the MP4 and thumbnail when no listener is set or the listener returns true, nulling
     * the fields so the shared info no longer points at removed files; on false both files are
     * kept. The listener is read once into a local, so a concurrent setRecordFileListener cannot
     * change it between the check and the call.
     */
    private void onRecordFileReady(RecordFileInfo info) {
        RecordFileListener listener = this.recordFileListener;
        if (listener == null) {
            LOGGER.severe("onRecordFileReady: not found callback, file been deleted");
            if (info.imageFile != null) {
                info.imageFile.delete();
                info.imageFile = null;
            }
            if (info.mp4File != null) {
                info.mp4File.delete();
                info.mp4File = null;
            }
            return;
        }

        if (listener.onRecordFileReady(info)) {
            if (info.imageFile != null) {
                info.imageFile.delete();
                info.imageFile = null;
            }
            if (info.mp4File != null) {
                info.mp4File.delete();
                info.mp4File = null;
            }
        }
    }

    /**
     * Receives a RecordFileDesc in msg.obj; with no file listener set it returns before
     * onRecordFileReady, so the recording, its metadata files and .cmd files stay on disk.
     */
    @Router(value = 3062)
    private void handleRecordFileReady(Message msg) {
        RecordFileDesc rfd = (RecordFileDesc) msg.obj;
        if (recordFileListener == null) {
            return;
        }

        onRecordFileReady(rfd);
    }

    /**
     * Maps the RecordControl state onto start or stop dispatch; any other state is ignored.
     */
    @Router(value = 3064)
    private void handlerLocalRecordStateChanged(Message msg) {
        RecordControl recordControl = (RecordControl) msg.obj;
        if (RecordingState.RECORDING_STATE_STARTING.equals(recordControl.state)) {
            onRecordStart(recordControl.requestCode);
        } else if (RecordingState.RECORDING_STATE_STOPING.equals(recordControl.state)) {
            onRecordStop(recordControl.requestCode);
        }
    }

    /**
     * Affects only files whose messages are handled afterwards; null makes handleRecordFileReady
     * leave new files on disk.
     */
    public synchronized void setRecordFileListener(RecordFileListener recordFileListener) {
        this.recordFileListener = recordFileListener;
    }
}
