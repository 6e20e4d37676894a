/*
 * Follow-up wake-up mode that asks for speech again after the assistant speaks. When voice output
 * finishes, it either requests query-scene speech at once or, if cooperative continuous dialog is
 * supported, sets a pending flag. The next voice-output start stops speech, and once that stop
 * completes the pending request is posted to the main thread. Media playback and cancel both stop
 * speech.
 */
package com.baidu.duer.dma.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.utils.Logger;

public class WaitFollowWakeUpModel extends BaseModel {
    private static final String TAG = "WaitFollowWakeUpModel";
    /**
     * Uses the main looper so the deferred provideSpeech runs on the main thread, whichever thread
     * delivers the stop callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when output finishes with cooperative dialog and cleared only inside the posted
     * runnable, so a second finish before then leaves it true.
     */
    private volatile boolean isPendingProvideSpeechCmd;

    public WaitFollowWakeUpModel(Context context, IDmaCommand dmaCommand, OnStopSpeechListener stopSpeechListener) {
        super(context, dmaCommand, stopSpeechListener);
    }

    @Override
    public void startRecognize() {

    }

    @Override
    public void endPointSpeech() {
        if (iDmaCommand != null) {
            iDmaCommand.endpointSpeech();
        }
    }

    @Override
    public void onMediaPlayerPlaying() {
        Logger.d(TAG, "onMediaPlayerPlaying");
        stopSpeech();
    }

    @Override
    public void onMediaPlayerStopped() {
        Logger.d(TAG, "onMediaPlayerStopped");
    }

    @Override
    public void onVoiceOutputFinished(boolean isSupportCooperativeContinuousDialog) {
        Logger.d(TAG, "onVoiceOutputFinished,isRecording::" + isSupportCooperativeContinuousDialog);
        if (isSupportCooperativeContinuousDialog) {
            isPendingProvideSpeechCmd = true;
        } else {
            provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_QUERY");
        }
    }

    @Override
    public void onVoiceOutputStarted() {
        Logger.d(TAG, "onVoiceOutputStarted");
        if (iDmaCommand != null) {
            // Calls the command's stopSpeech directly instead of the inherited one, so
            // OnStopSpeechListener is not notified for this stop.
            iDmaCommand.stopSpeech(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    Logger.d(TAG, "DMA Command - StopSpeech");
                    if (isPendingProvideSpeechCmd) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeCallbacks(this);
                                Logger.d(TAG, "PendingProvideSpeechCmd  excuted");
                                provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_QUERY");
                                // The flag is cleared after the request, so a later stop callback
                                // without a new finish event does not repeat it.
                                isPendingProvideSpeechCmd = false;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void cancelRecognize() {
        stopSpeech();
    }
}
