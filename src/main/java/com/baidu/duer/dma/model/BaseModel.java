/*
 * Shared base for the wake-up mode strategies. It forwards speech commands to the IDmaCommand it
 * was given and skips each one when that object is null. It turns device speech-state changes into
 * recognize start, end and cancel calls, leaving startRecognize, endPointSpeech and
 * cancelRecognize to subclasses. Completed stop-speech commands are reported through
 * OnStopSpeechListener with the model itself as the argument. The last state and the dialog id
 * captured on entering LISTENING carry over between calls, so notifyDialogState must receive state
 * changes in order.
 */
package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.DmaSpeechSessionManager;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.Logger;

public abstract class BaseModel implements IModelStrategy {
    private static final String TAG = "BaseModel";
    private Context mContext;
    public IDmaCommand iDmaCommand;
    private OnStopSpeechListener mStopSpeechListener;
    /**
     * Speech state from the previous notifyDialogState call; it is compared with the new state to
     * detect the LISTENING to PROCESSING, SPEAKING or IDLE transitions.
     */
    public Dma.SpeechState mLastSpeechState;
    /**
     * Dialog id captured when LISTENING begins. Transitions are acted on only while
     * DmaSpeechSessionManager still reports this id as active.
     */
    public String mLastSpeechDialogId;
    /**
     * Voice-command boot state read from the device. It stays NOT_SUPPORT until
     * postGetBtVoiceCmdBootState gets a state reply.
     */
    private VoiceCommandState mVoiceCommandState = VoiceCommandState.NOT_SUPPORT;

    /**
     * Receives the model whose stop command completed, from either stopSpeech or
     * callingAsrStopSpeech.
     */
    public interface OnStopSpeechListener {
        void onStopSpeech(IModelStrategy model);
    }

    public BaseModel(Context context, IDmaCommand dmaCommand, OnStopSpeechListener stopSpeechListener) {
        mContext = context;
        iDmaCommand = dmaCommand;
        mStopSpeechListener = stopSpeechListener;
    }

    @Override
    public void callingAsrProvideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene) {
        Logger.d(TAG, "#callingAsrProvideSpeech :: audioFormat =" + audioFormat);
        if (iDmaCommand != null) {
            iDmaCommand.callingAsrProvideSpeech(audioFormat);
        }
    }

    @Override
    public void callingAsrStopSpeech() {
        if (iDmaCommand != null) {
            // The stop listener fires when the command's callback runs, not when the request is
            // sent.
            iDmaCommand.callingAsrStopSpeech(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    Logger.d(TAG, "DMA Command - StopSpeech");
                    notifyOnStopSpeech();
                }
            });
        }
    }

    @Override
    public void dualProvideSpeech(String audioFormat) {
        Logger.d(TAG, "#dualProvideSpeech :: audioFormat =" + audioFormat);
        if (iDmaCommand != null) {
            iDmaCommand.dualProvideSpeech(audioFormat);
        }
    }

    @Override
    public void notifyDialogState(Dma.SpeechState currentState, IAudioRecognizeStateListener listener) {
        Logger.d(TAG, "notifyDialogState: " + currentState);
        if (iDmaCommand != null) {
            // The device is told of every state, IDLE included, before any local handling, and no
            // callback is passed.
            iDmaCommand.notifySpeechState(currentState, null);
        }

        if (!Dma.SpeechState.IDLE.equals(currentState)) {
            // Entering LISTENING records the active dialog id so that later transitions can be
            // tied to this dialog. It then starts recognition in the subclass first and in the UI
            // listener second.
            if (Dma.SpeechState.LISTENING.equals(currentState)) {
                mLastSpeechDialogId = DmaSpeechSessionManager.getInstance().getActiveSpeechDialogId();
                startRecognize();
                if (listener != null) {
                    listener.startRecognize();
                }
            } else if (Dma.SpeechState.SPEAKING.equals(currentState)) {

            } else if (Dma.SpeechState.PROCESSING.equals(currentState)) {

            }
        }

        //处理VAD自动断句的UI状态
        if (DmaSpeechSessionManager.getInstance().isActiveSpeechDialogId(mLastSpeechDialogId)) {
            // Two transitions act here. Previous LISTENING with current PROCESSING or SPEAKING
            // means the utterance ended, so endPointSpeech and endRecognize run. Previous
            // LISTENING with current IDLE means it was dropped, so cancelRecognize runs. Any other
            // pair, such as SPEAKING to IDLE, does nothing.
            if (mLastSpeechState == Dma.SpeechState.LISTENING
                    && (currentState == Dma.SpeechState.PROCESSING || currentState == Dma.SpeechState.SPEAKING)) {
                endPointSpeech();
                if (listener != null) {
                    listener.endRecognize();
                }
            } else if (currentState == Dma.SpeechState.IDLE && mLastSpeechState == Dma.SpeechState.LISTENING) {
                cancelRecognize();
                if (listener != null) {
                    listener.cancelRecognize();
                }
            }
        }
        // The new state is stored even when the dialog id check failed, so the next call compares
        // against this state.
        mLastSpeechState = currentState;
    }

    public void notifyOnStopSpeech() {
        if (mStopSpeechListener != null) {
            mStopSpeechListener.onStopSpeech(this);
        }
    }

    /**
     * Queries the battery state. The caller's callback runs only for a GetStatePayload reply, and
     * nothing is sent when iDmaCommand is null.
     */
    public void postGetBtBatteryState(final IDmaRequestCmdCallback callback) {
        if (iDmaCommand != null) {
            iDmaCommand.getState(FeatureIntegerType.BATTERY, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload response) {
                    if (response instanceof GetStatePayload) {
                        if (callback != null) {
                            callback.callback(response);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the voice-command boot state and stores it before handing the reply on, so the caller
     * already sees the new getBtVoiceCmdBootState value inside its callback.
     */
    public void postGetBtVoiceCmdBootState(final IDmaRequestCmdCallback callback) {
        if (iDmaCommand != null) {
            iDmaCommand.getState(FeatureIntegerType.VOICE_COMMAND_STATE, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload response) {
                    if (response instanceof GetStatePayload) {
                        BasePayload responseObj = response;
                        // The reply's state must be set here because its integer is read directly;
                        // the number is mapped through VoiceCommandState.forNumber.
                        int value = ((GetStatePayload)responseObj).getState().getInteger();
                        setBtVoiceCmdBootState(VoiceCommandState.forNumber(value));
                        if (callback != null) {
                            callback.callback(response);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void provideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene) {
        Logger.d(TAG, "#provideSpeech :: audioFormat =" + audioFormat);
        if (iDmaCommand != null) {
            iDmaCommand.provideSpeech(audioFormat, audioScene);
        }
    }

    /**
     * Follows the same completion path as callingAsrStopSpeech, but through the regular stop
     * command. TapModel and WaitFollowWakeUpModel call it on cancel, end-point and media events.
     */
    @Override
    public void stopSpeech() {
        if (iDmaCommand != null) {
            iDmaCommand.stopSpeech(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload payload) {
                    Logger.d(TAG, "DMA Command - StopSpeech");
                    notifyOnStopSpeech();
                }
            });
        }
    }

    @Override
    public void provideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene, boolean isWithLog) {
        // isWithLog is passed to the command unchanged.
        Logger.d(TAG, "#provideSpeech :: audioFormat =" + audioFormat + "force = " + isWithLog);
        if (iDmaCommand != null) {
            iDmaCommand.provideSpeech(audioFormat, audioScene, isWithLog);
        }
    }

    /**
     * The voice-output and media-player hooks only log in this class; subclasses override the ones
     * they need.
     */
    @Override
    public void onVoiceOutputStarted() {
        Logger.d(TAG, "onVoiceOutputStarted");
    }

    @Override
    public void onVoiceOutputFinished(boolean isSupportCooperativeContinuousDialog) {
        Logger.d(TAG, "onVoiceOutputFinished");
    }

    @Override
    public void onMediaPlayerPlaying() {
        Logger.d(TAG, "onMediaPlayerPlaying");
    }

    @Override
    public void onMediaPlayerStopped() {
        Logger.d(TAG, "onMediaPlayerStopped");
    }

    public VoiceCommandState getBtVoiceCmdBootState() {
        return mVoiceCommandState;
    }

    public void setBtVoiceCmdBootState(VoiceCommandState voiceCmdBootState) {
        mVoiceCommandState = voiceCmdBootState;
    }
}
