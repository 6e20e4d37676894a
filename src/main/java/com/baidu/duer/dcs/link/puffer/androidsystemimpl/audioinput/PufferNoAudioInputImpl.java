/*
 * Audio input that records nothing itself: it tracks status and hands start, stop and cancel to
 * the inherited audioInputHandler when one is set. start fires the START status, stop fires STOP
 * before asking the handler to stop, and cancel forwards only from START or STOP. Every completion
 * listener runs on the main thread, directly when the caller is already there or through a
 * main-looper Handler otherwise.
 */
package com.baidu.duer.dcs.link.puffer.androidsystemimpl.audioinput;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;

public class PufferNoAudioInputImpl extends BaseAudioInput {
    private static final String TAG = "PufferNoAudioInputImpl";
    private AsrType asrType;
    private Handler handler;

    public PufferNoAudioInputImpl(BaseAudioRecorder audioRecorder) {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start(WakeUpWord wakeUpWord, AsrType asrType, String expectSpeech, HashMap<String, Object> nluExt) {
        LogUtil.ic(TAG, "start: " + audioInputStatus);
        // A second start while recording returns early, keeping the first call's asrType and
        // firing no status.
        if (isRecording()) {
            LogUtil.wc(TAG, "already start!");
            return;
        }

        this.asrType = asrType;
        LogUtil.ic(TAG, "start,asrType:" + this.asrType.toString());
        if (audioInputHandler != null) {
            audioInputHandler.start(asrType, null, nluExt, expectSpeech);
        }
        // START is fired even when no handler is set, so status listeners see the change either
        // way.
        fireAudioInputStatusListener(AudioInputStatus.START);
    }

    @Override
    public void cancel(int timeout, boolean stopThread, final IResultListener callback) {
        LogUtil.ic(TAG, "cancel:" + audioInputStatus);
        // From any other status there is nothing to cancel, so the listener completes at once.
        if (audioInputStatus == AudioInputStatus.START || audioInputStatus == AudioInputStatus.STOP) {
            if (audioInputHandler != null) {
                audioInputHandler.cancel(timeout, stopThread, new IResultListener() {
                    @Override
                    public void onFinished() {
                        fireResultListenerOnMainThread(callback);
                    }
                });
            } else {
                fireResultListenerOnMainThread(callback);
            }
        } else {
            fireResultListenerOnMainThread(callback);
        }
    }

    @Override
    public void stop(final IResultListener callback, boolean stopThread) {
        LogUtil.ic(TAG, "stop :" + audioInputStatus);
        // When not recording, the listener still completes, so a caller waiting on stop is not
        // left waiting.
        if (!isRecording()) {
            fireResultListenerOnMainThread(callback);
            LogUtil.wc(TAG, "stop return audioInputStatus:" + audioInputStatus.name());
            return;
        }
        // STOP is announced before the handler is asked to stop.
        fireAudioInputStatusListener(AudioInputStatus.STOP);
        if (audioInputHandler != null) {
            audioInputHandler.stop(new IResultListener() {
                @Override
                public void onFinished() {
                    fireResultListenerOnMainThread(callback);
                }
            });
        } else {
            fireResultListenerOnMainThread(callback);
        }
        // Records the time of the stop request in the statistics once the handler call has
        // returned.
        DCSStatisticsImpl.getInstance().setVoiceObjectButtonReleaseT(System.currentTimeMillis());
    }

    private void fireResultListenerOnMainThread(final IResultListener listener) {
        // Runs inline when already on the main thread, which keeps ordering with the caller. From
        // other threads it posts instead, and a null listener is ignored either way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onFinished();
            }
        } else {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished();
                    }
                });
            }
        }
    }
}
