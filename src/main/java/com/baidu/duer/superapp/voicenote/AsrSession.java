/*
 * Wraps one speech-recognition run: the Builder collects a payload listener, an audio recorder, a
 * mode and a file name, and the constructor derives the output path and rejects missing parts.
 * startAsr creates a TransClient from the recorder and the asrParams provider, then attaches a
 * result listener that updates the shared state string, the caller's payload listener and an error
 * listener. cancelAsr and stopAsr do nothing until startAsr has created the engine. A cancel that
 * arrives while the state is not IDLE is queued in pendingCallbacks. At the next IDLE,
 * completeCallback fires only if no cancel is queued; otherwise the queue is cleared.
 */
package com.baidu.duer.superapp.voicenote;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransController;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransPayloadListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import logging.Logger2;

import java.util.ArrayList;

public class AsrSession {

    public static final String TAG = DeviceTransManager.buildTag("AsrSpeaker");
    public TransClient asrEngine;
    /**
     * Holds the last string passed to the result listener; cancelAsr compares it to IDLE ignoring
     * case, while onResult compares exactly.
     */
    public String state = "IDLE";
    /**
     * Callbacks from cancels requested while busy; a non-empty list at the next IDLE suppresses
     * completeCallback, and the list is then cleared.
     */
    public ArrayList<SucceedListener> pendingCallbacks = new ArrayList<>();
    public SucceedListener completeCallback;
    public TransErrorListener volumeListener;
    /**
     * Read by TransClient.create in startAsr; getAsrMode, getFileName and getToken read the
     * asrMode and outputPath fields when called, so they see the values set by the constructor.
     */
    public TransConfigProvider asrParams = new TransConfigProvider() {
        public String getAsrMode() {
            return asrMode;
        }

        public String getFileName() {
            return outputPath;
        }

        @Override
        public String getKey() {
            // With no selected DMA device, or a device without product info, a fixed default key
            // is returned instead.
            DmaDevice device = DeviceUtils2.getSelectedDmaDevice();
            if (device != null && device.getProductInfo() != null) {
                return device.getProductInfo().voiceNoteData.key;
            }
            return "com.baidu.dumi.note";
        }

        @Override
        public int getPid() {
            // Same fallback as getKey: the selected device's pid, else the fixed default.
            DmaDevice device = DeviceUtils2.getSelectedDmaDevice();
            if (device != null && device.getProductInfo() != null) {
                return device.getProductInfo().voiceNoteData.pid;
            }
            return 1508;
        }

        public String getExtraParam() {
            return "";
        }

        public String getCustomParam() {
            return "";
        }

        public String getChannel() {
            return "LR";
        }

        public boolean isSpeechEnabled() {
            return false;
        }

        @Override
        public int getStreamTimeout() {
            return 5000;
        }

        // The engine takes the session's mode as its token; a note is recognised in Chinese, on both channels.
        @Override
        public String getToken() {
            return asrMode;
        }

        @Override
        public String getSpeechLanguage() {
            return "CHINESE";
        }

        @Override
        public String getDeviceAddress() {
            return getSpeechLanguage();
        }

        @Override
        public String getAppId() {
            return getChannel();
        }

        @Override
        public boolean isTwsConnected() {
            return false;
        }

    };

    public BaseAudioRecorder recorder;
    public String outputPath;
    public String asrMode;
    public TransPayloadListener asrListener;

    public AsrSession(Builder builder) {
        asrListener = builder.asrListener;
        recorder = builder.recorder;
        recorder = builder.recorder;
        asrMode = builder.asrMode;
        // E.g. file name "a" gives the downloading dir followed by "a.mp3"; an unset file name is
        // not checked and concatenates as "null.mp3".
        outputPath = VoiceNotePaths.INSTANCE.getDownloadingDir() + builder.fileName
                + ".mp3";

        // Runs after all fields are copied, so build() throws a RuntimeException at once when the
        // listener, recorder or mode is missing.
        checkRequired();
    }

    public final void checkRequired() {
        if (asrListener == null) {
            throw new RuntimeException("VoiceNoteAsrListener cannot be null");
        }
        if (recorder == null) {
            throw new RuntimeException("AudioRecorder cannot be null");
        }
        if (asrMode == null) {
            throw new RuntimeException("mAsrMode cannot be null");
        }
    }

    /**
     * Before startAsr, the callback is never called; in IDLE it succeeds at once; otherwise it is
     * queued and handed to the engine's cancel request.
     */
    public void cancelAsr(final SucceedListener callback) {
        if (asrEngine == null) {
            return;
        }
        if (!"IDLE".equalsIgnoreCase(state)) {
            pendingCallbacks.add(callback);
            asrEngine.audioInputAdapter.cancelRequest(callback);
        } else {
            callback.onSucceed();
        }
    }

    public void startAsr() {
        // Each call creates a fresh client and attaches new listeners to it, replacing the
        // previous asrEngine reference.
        asrEngine = TransClient.create(recorder, asrParams);

        asrEngine.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String result) {
                state = result;
                Logger2.tag(TAG).log("DialogState: " + state + " | hashcode: " + hashCode());
                // Trace: cancel while busy queues one callback → IDLE arrives → the list is
                // non-empty, so it is cleared and completeCallback is not called; with no cancel,
                // completeCallback fires if set.
                if (result.equals("IDLE")) {
                    if (pendingCallbacks.size() <= 0 && completeCallback != null) {
                        completeCallback.onSucceed();
                    } else if (pendingCallbacks.size() > 0) {
                        pendingCallbacks.clear();
                    }
                }
            }
        });

        asrEngine.addPayloadListener(asrListener);
        // Errors reach volumeListener only if setVolumeListener was called before the error
        // arrives; otherwise they are dropped here.
        asrEngine.addListener(new TransErrorListener() {
            @Override
            public void onError(int errorType) {
                if (volumeListener != null) {
                    volumeListener.onError(errorType);
                }
            }
        });
    }

    public String getStateName() {
        return state;
    }

    /**
     * Cancels first while the engine still exists, then releases the recorder and engine, and
     * finally drops queued and completion callbacks so no later IDLE triggers them.
     */
    public void release() {
        cancelAsr(new SucceedListener() {
            @Override
            public void onSucceed() {
            }
        });
        if (recorder != null) {
            recorder.release();
        }
        if (asrEngine != null) {
            asrEngine.release();
        }
        pendingCallbacks.clear();
        completeCallback = null;
    }

    public void setVolumeListener(TransErrorListener listener) {
        volumeListener = listener;
    }

    public void stopAsr() {
        // Local copy so the null check and the call use the same reference.
        TransController asrEngine1 = asrEngine;
        if (asrEngine1 == null) {
            return;
        }
        // Registers a no-op succeed listener on the engine.
        asrEngine1.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
            }
        });
    }

    public void setCompleteCallback(SucceedListener completeCallback) {
        this.completeCallback = completeCallback;
    }

    /**
     * The fields are copied by the AsrSession constructor; fileName is the only one not validated.
     */
    public static final class Builder {

        public TransPayloadListener asrListener;
        public BaseAudioRecorder recorder;
        public String asrMode;
        public String fileName;

        public Builder() {
        }

        public Builder setRecorder(BaseAudioRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setAsrMode(String asrMode) {
            this.asrMode = asrMode;
            return this;
        }

        public Builder setAsrListener(TransPayloadListener asrListener) {
            this.asrListener = asrListener;
            return this;
        }

        public AsrSession build() {
            return new AsrSession(this);
        }
    }
}
