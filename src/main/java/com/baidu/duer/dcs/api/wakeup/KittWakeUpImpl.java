/*
 * Runs snowboy hotword detection in the caller's process on audio pushed by a shared recorder.
 * initWakeup copies the model files and builds the detector once the copy reports success.
 * startWakeup then subscribes to the recorder and starts a decode thread that reads the bounded
 * queue the recorder listener fills. Detections from that thread are re-posted to the main looper
 * before reaching the base-class listeners. stopWakeup unsubscribes and empties the queue, release
 * also frees the native detector, and startWakeup starts no thread until initialization has
 * succeeded.
 */
package com.baidu.duer.dcs.api.wakeup;

import ai.kitt.snowboy.SnowboyDetect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.dcs.util.util.WakeUpSensitivityUtil;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * kitt_ai 唤醒的实现类（snowboy 唤醒引擎）
 */

@KeepClassAll
public class KittWakeUpImpl extends BaseWakeup {
    private static final String TAG = "KittWakeUpImpl";
    /**
     * 音频队列容量
     */
    private final static int CAPACITY = 300;
    /**
     * Created per initWakeup and kept so release can cancel a copy that is still in progress.
     */
    private KittWakeUpCopy kittWakeUpCopy;

    /**
     * Native detector; null until the model copy succeeds and again after release, and startWakeup
     * uses that null to skip starting the decode thread.
     */
    private SnowboyDetect detector;

    /**
     * 音频队列
     */
    private LinkedBlockingDeque<byte[]> linkedBlockingDeque;
    /**
     * 通过handler 执行唤醒回调
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 解码线程
     */
    private KittWakeUpDecodeThread wakeUpDecodeThread;

    /**
     * Set by release and cleared by initWakeup; volatile so a copy success reported after release
     * sees it and does not build a detector.
     */
    private volatile boolean isReleased;

    /**
     * 录音机录制音频数据
     */
    private BaseAudioRecorder.IRecorderListener recorderListener = new BaseAudioRecorder.SimpleRecorderListener() {

        @Override
        public void onData(byte[] buffer) {
            try {
                // LinkedBlockingDeque.add throws IllegalStateException when the deque is full, so
                // when the consumer falls behind the newest chunk is logged and dropped rather
                // than blocking the recorder.
                linkedBlockingDeque.add(buffer);
            } catch (Exception e) {
                LogUtil.dc(TAG, "kitt wakeup linkedBlockingDeque add exception ", e);
            }
        }
    };
    private BaseAudioRecorder audioRecorder;
    private Context context;

    public KittWakeUpImpl(BaseAudioRecorder audioRecorder) {
        this(SystemServiceManager.getAppContext(), audioRecorder);
    }

    public KittWakeUpImpl(Context context, BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        // Bounded at CAPACITY chunks: once 300 are waiting and none are taken, every further
        // onData chunk is rejected until the decode thread catches up or the queue is cleared.
        linkedBlockingDeque = new LinkedBlockingDeque<>(CAPACITY);
        // Only the application context is kept, so this object does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    private void startDecodeThread() {
        // The thread gets the same queue the recorder listener fills and the current detector, so
        // it must be built only after initWakeup has set detector.
        wakeUpDecodeThread = new KittWakeUpDecodeThread(linkedBlockingDeque, detector, getWakeUpArray(), handler);

        wakeUpDecodeThread.setWakeUpListener(new KittWakeUpDecodeThread.IWakeUpListener() {
            @Override
            public void onWakeUpSucceed(final WakeUpWord wakeUpWord) {
                // Posting to the main-looper handler delivers fireOnWakeUpSucceed on the main
                // thread whichever thread reports the detection, and lets stopWakeup's
                // removeCallbacksAndMessages drop a detection not yet delivered.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fireOnWakeUpSucceed(wakeUpWord);
                    }
                });
            }
        });

        wakeUpDecodeThread.startWakeUp();
    }

    /**
     * 停止旧的解码线程后启动新的解码线程
     */
    private void wakeup() {
        LogUtil.dc(TAG, "kitt wakeup startWakeup !");
        // The old thread is told to stop and joined before a new one starts, so that, unless the
        // join is interrupted, only one thread drains the queue and uses the detector; the finally
        // block starts the new thread even then.
        if (wakeUpDecodeThread != null) {
            try {
                wakeUpDecodeThread.stopWakeUp();
                wakeUpDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                startDecodeThread();
            }

        } else {
            startDecodeThread();
        }
    }

    @Override
    public void initWakeup(final WakeUpConfig wakeUpConfig) {
        super.initWakeup(wakeUpConfig);
        // Cleared before the copy starts so a success from this call is not discarded because of
        // an earlier release.
        isReleased = false;
        kittWakeUpCopy = new KittWakeUpCopy(context, wakeUpConfig);
        kittWakeUpCopy.copy(new KittWakeUpCopy.IStoreListener() {
            @Override
            public void onFailed(String errorMsg) {
                LogUtil.ic(TAG, "copy onFailed:" + errorMsg);
                fireOnInitWakeUpFailed(errorMsg);
            }

            @Override
            public void onSucceed(String commonPath, String modelPath) {
                if (isReleased) {
                    LogUtil.dc(TAG, "copy ok but isReleased is true  return!");
                    return;
                }

                LogUtil.dc(TAG, "copy onSucceed commonPath:" + commonPath);
                LogUtil.dc(TAG, "copy onSucceed umdlPath:" + modelPath);
                // Builds the engine from the two copied files; the settings below are applied only
                // when configured: sensitivities when non-null, gain only when positive, so a gain
                // of 0 or less is never passed to the engine.
                detector = new SnowboyDetect(commonPath, modelPath);
                if (wakeUpConfig.getSensitivity() != null) {
                    detector.SetSensitivity(wakeUpConfig.getSensitivity());
                }

                if (wakeUpConfig.getHighSensitivity() != null) {
                    detector.SetHighSensitivity(wakeUpConfig.getHighSensitivity());
                }

                if (wakeUpConfig.getAudioGain() > 0) {
                    detector.SetAudioGain(wakeUpConfig.getAudioGain());
                }
                // Turns on the engine's audio front-end processing before listeners learn init
                // succeeded.
                detector.ApplyFrontend(true);
                fireOnInitWakeUpSucceed();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Set first so a copy that finishes during the rest of release returns early instead of
        // creating a detector that would not be deleted.
        isReleased = true;
        if (audioRecorder != null) {
            audioRecorder.removeRecorderListener(recorderListener);
        }
        if (kittWakeUpCopy != null) {
            kittWakeUpCopy.cancelCopy();
        }
        // Waits for the decode thread to end before the detector it uses is deleted below.
        if (wakeUpDecodeThread != null) {
            try {
                wakeUpDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (detector != null) {
            detector.delete();
            detector = null;
        }
    }

    @Override
    public void setHighSensitivity(String highSensitivity) {
        super.setHighSensitivity(highSensitivity);
        // An invalid format throws RuntimeException; a valid one reaches the engine only if a
        // detector already exists.
        if (WakeUpSensitivityUtil.isValidSensitivity(highSensitivity)) {
            if (detector != null) {
                detector.SetHighSensitivity(highSensitivity);
            }
        } else {
            throw new RuntimeException("Invalid highSensitivity format");
        }
    }

    @Override
    public void setSensitivity(String sensitivity) {
        super.setSensitivity(sensitivity);
        // Same rule as setHighSensitivity: invalid formats throw, and the engine is updated only
        // once a detector exists.
        if (WakeUpSensitivityUtil.isValidSensitivity(sensitivity)) {
            if (detector != null) {
                detector.SetSensitivity(sensitivity);
            }
        } else {
            throw new RuntimeException("Invalid sensitivity format");
        }
    }

    @Override
    public void startWakeup() {
        LogUtil.dc(TAG, "wakeup startWakeup!");
        // Audio buffered before this start is discarded before the recorder listener is added
        // again.
        linkedBlockingDeque.clear();
        if (audioRecorder != null) {
            audioRecorder.addRecorderListener(recorderListener);
        }
        // A running thread keeps its detector and queue, so a second start only clears the queue
        // and re-adds the recorder listener.
        if (wakeUpDecodeThread != null && wakeUpDecodeThread.isStart()) {
            LogUtil.dc(TAG, "wakeup wakeUpDecodeThread  is Started !");
            return;
        }
        // Without a detector (init not finished, failed, or after release) no thread starts, yet
        // the recorder keeps filling the queue until stopWakeup.
        if (detector != null) {
            wakeup();
        }
    }


    @Override
    public void stopWakeup(IStopWakeupListener stopWakeupListener) {
        LogUtil.dc(TAG, "wakeup stopWakeup!");
        if (wakeUpDecodeThread != null) {
            wakeUpDecodeThread.stopWakeUp();
        }
        if (audioRecorder != null) {
            audioRecorder.removeRecorderListener(recorderListener);
        }
        linkedBlockingDeque.clear();
        // Drops wake-up results already posted to the main looper but not yet run.
        handler.removeCallbacksAndMessages(null);

        if (stopWakeupListener != null) {
            stopWakeupListener.onStopWakeup();
        }
    }
}
