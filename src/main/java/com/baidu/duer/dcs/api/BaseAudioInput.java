/*
 * Tracks the capture status of an audio input source and reports status changes and errors to one
 * listener, leaving start, stop and cancel to subclasses. Status changes go through
 * fireAudioInputStatusListener, which stores the value and then calls the listener on the caller's
 * thread. The public audioInputHandler field is set through setAudioInputHandler for subclasses to
 * use.
 */
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.io.InputStream;
import java.util.HashMap;

@KeepClassAll
public abstract class BaseAudioInput {
    public IAudioInputHandler audioInputHandler;
    /**
     * Starts as FINISH, so a fresh instance reports isFinish true and isRecording false. It is
     * volatile so status checks on other threads see the latest change.
     */
    public volatile AudioInputStatus audioInputStatus = AudioInputStatus.FINISH;
    private AudioInputStatusListener audioInputStatusListener;

    /**
     * STOP is in neither set, so between STOP and a final FINISH, CANCEL or FAILED, both isFinish
     * and isRecording return false.
     */
    public boolean isFinish() {
        return audioInputStatus == AudioInputStatus.CANCEL
                || audioInputStatus == AudioInputStatus.FAILED
                || audioInputStatus == AudioInputStatus.FINISH;
    }

    public boolean isRecording(){
        return audioInputStatus == AudioInputStatus.START;
    }

    public abstract void cancel(int requestId, boolean isCancelWhenStop, IResultListener resultListener);

    /**
     * start audioInput
     *
     * @param wakeUpWord        WakeUpWord
     * @param preInitiatorInfo  AsrType
     * @param requestId         requestId
     * @param otherHeaderFields otherHeaderFields
     */
    public abstract void start(WakeUpWord wakeUpWord, AsrType preInitiatorInfo, String requestId, HashMap<String,
            Object> otherHeaderFields);

    public abstract void stop(IResultListener globalStopListener,boolean isNeedInterruptTts);

    public void fireOnDcsError(DcsErrorCode dcsError) {
        // With no listener set, the error is dropped without any other report.
        if (audioInputStatusListener != null) {
            audioInputStatusListener.onDcsError(dcsError);
        }
    }

    public void fireAudioInputStatusListener(AudioInputStatus audioInputStatus) {
        // Stored before the callback, so a listener calling isFinish or isRecording sees the new
        // status.
        this.audioInputStatus = audioInputStatus;
        if (audioInputStatusListener != null) {
            audioInputStatusListener.onAudioInputStatus(this.audioInputStatus);
        }
    }

    public void setAudioInputHandler(IAudioInputHandler audioInputHandler) {
        this.audioInputHandler = audioInputHandler;
    }

    public void setAudioInputStatusListener(AudioInputStatusListener audioInputStatusListener) {
        this.audioInputStatusListener = audioInputStatusListener;
    }

    @KeepClassAll
    public enum AudioInputStatus {
        START, STOP, FINISH, CANCEL, FAILED
    }

    @KeepClassAll
    public interface AudioInputStatusListener {
        void onAudioInputStatus(BaseAudioInput.AudioInputStatus audioInputStatus);

        void onDcsError(DcsErrorCode dcsError);
    }

    @KeepClassAll
    public interface IResultListener {
        void onFinished();
    }

    @KeepClassAll
    public interface IAudioInputHandler {
        void cancel(int asrRequestType,
                    boolean isCancelWhenStop,
                    IResultListener listener);

        /**
         * @param asrRequestType    {@link AsrType}
         * @param audioInputStream
         * @param param
         * @param id
         */
        void start(AsrType asrRequestType,
                   InputStream audioInputStream,
                   HashMap<String, Object> param,
                   String id);

        void stop(IResultListener listener);
    }
}
