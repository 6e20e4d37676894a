/*
 * Runs hotword wake-up detection in a native library over audio frames captured through
 * RtcWrapper's audio helper. startDetection launches a RecordThread and installs a capture
 * callback that stores the latest frame in a shared field under a lock and wakes the thread. The
 * thread creates a native detector, waits for frames and runs detection on each one. On a positive
 * result it posts onWakeup to the main looper, and it destroys the detector when stopped.
 * stopDetection sets the thread's stop flag, wakes it and removes the callback.
 */
package com.obvovik.hotwordwakeup;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.obvovik.open.audio.RtcAudioSampleInfo;

import logging.Logger2;

import capture.AudioCaptureCallback;

public class HotWordWakeUpMgr {
    private static final String TAG = "HotWordWakeUpMgr_TAG";

    /**
     * Native entry points; the thread treats the handle from create as valid only when positive
     * and passes it back to detection and destroy.
     */
    public native String version();

    public native long create(String modelfile, String CfgFolder);

    public native void destroy(long obj);

    public native int detection(long obj, byte[] pcmdata, int datalen, boolean islastdata, int ch, int mic_idx, int inf_idx);

    static {
        // Loads the native library once when the class is initialised, before any native method
        // can run.
        System.loadLibrary("hotwordwakup");
    }

    private String modelFilePath;
    private String modelCfgPath;
    /**
     * Passed on every detection call: one channel, microphone 0 and reference index -1.
     */
    public final int channelNum = 1;
    public final int micIdx = 0;
    public final int refIdx = -1;

    /**
     * Makes startDetection do nothing while running; stopDetection clears it.
     */
    private volatile boolean start = false;
    private RecordThread recordThread;

    /**
     * Lock for mFrameBuffer and for the wait/notify handshake with the thread.
     */
    private byte[] lock = new byte[0];
    /**
     * A length of 1 or less means no pending frame; the thread waits on that and resets to it
     * after each processed frame.
     */
    private byte[] mFrameBuffer = new byte[1];
    /**
     * Keeps only the latest frame, so frames that arrive while detection runs replace each other
     * and the unprocessed ones are lost.
     */
    private AudioCaptureCallback mAudioCaptureCallback = (name, frameBuffer, info) -> {
        synchronized (lock) {
            mFrameBuffer = frameBuffer;
            lock.notifyAll();
        }
    };
    private HotWordWakeupListener hotWordWakeupListener;

    public HotWordWakeUpMgr(String modelFilePath, String modelCfgPath, HotWordWakeupListener hotWordWakeupListener) {
        this.modelFilePath = modelFilePath;
        this.modelCfgPath = modelCfgPath;
        this.hotWordWakeupListener = hotWordWakeupListener;
    }

    public void startDetection() {
        // The buffer is reset after the thread starts so that a frame left from an earlier run is
        // not detected; the callback is installed last.
        if (start) return;
        start = true;
        recordThread = new RecordThread("HotWordWakeUpMgr");
        recordThread.start();
        synchronized (lock) {
            mFrameBuffer = new byte[1];
        }
        RtcWrapper.instance.getAudioHelper().setAudioCaptureCallback(mAudioCaptureCallback);
    }

    public void stopDetection() {
        if (start) {
            start = false;
        }
        // After notifyAll wakes it, the thread finishes one more detection pass, then sees the
        // flag and destroys its handle.
        if (recordThread != null) {
            recordThread.forceStop();
            recordThread = null;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
        RtcWrapper.instance.getAudioHelper().setAudioCaptureCallback(null);

    }

    public class RecordThread extends Thread {
        private volatile boolean forceStop = false;

        public RecordThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                long hotWordWakeUpMgrHandle = create(modelFilePath, modelCfgPath);
                Logger2.withTag(TAG).log("modefile load result: " + hotWordWakeUpMgrHandle + " version: " + version());
                // A non-positive handle skips the loop, so the thread ends without calling
                // destroy.
                if (hotWordWakeUpMgrHandle > 0) {
                    while (!forceStop) {
                        byte[] frame;
                        synchronized (lock) {
                            // Waits only when no frame is pending; a frame stored before the
                            // thread gets here is read at once.
                            if (mFrameBuffer.length <= 1) {
                                lock.wait();
                            }
                            frame = mFrameBuffer;
                        }
                        int detectionResult = detection(hotWordWakeUpMgrHandle, frame, frame.length, false, channelNum, micIdx, refIdx);
                        if (detectionResult > 0) {
                            Logger2.withTag(TAG).log("detection: " + detectionResult);
                            if (hotWordWakeupListener != null) {
                                // onWakeup runs on the main thread, once per positive result.
                                new Handler(Looper.getMainLooper()).post(() -> hotWordWakeupListener.onWakeup());
                            }
                        }
                        synchronized (lock) {
                            // Resets only if no newer frame arrived during detection, so a frame
                            // delivered meanwhile is kept for the next pass.
                            if (mFrameBuffer == frame) {
                                mFrameBuffer = new byte[1];
                            }
                        }
                    }
                    Logger2.withTag(TAG).log("destroy: " + hotWordWakeUpMgrHandle);
                    // Thread 自带 destroy()，需显式调用外部类的方法
                    HotWordWakeUpMgr.this.destroy(hotWordWakeUpMgrHandle);
                }
            } catch (Exception uncaughtException) {
                // Any exception, including InterruptedException from wait, ends the thread after
                // logging; destroy is not called on that path.
                Logger2.withTag(TAG).error(" exception:" + uncaughtException);
            }
        }

        /**
         * Only sets the flag; a waiting thread also needs the lock notified, as stopDetection
         * does.
         */
        public void forceStop() {
            forceStop = true;
        }

    }

    public interface HotWordWakeupListener {
        void onWakeup();
    }
}
