/*
 * Holds the recorder, the audio-input processor and three listener lists, and connects them.
 * startInput registers a status listener on the processor and starts it. The processor's STARTED
 * and STOPPED statuses then start and stop the recorder. Engine results, payloads and state values
 * arrive through the notify methods, which post delivery to the main looper, so every listener is
 * called on the main thread.
 */
package com.baidu.duer.superapp.trans;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.audioinput.AudioInputProcessor;

import log.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TransRequestManager {
    public static final String TAG = "TransRequest";
    public BaseAudioRecorder recorder;
    public AudioInputProcessor audioInputProcessor;
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<TransResultListener> stringListeners;
    public List<TransPayloadListener> payloadListeners;
    public List<TransStateListener> intListeners;
    /**
     * Reacts only to STARTED and STOPPED; errors and other statuses change nothing here.
     */
    public AudioInputProcessor.StatusListener statusListener = new AudioInputProcessor.StatusListener() {
        @Override
        public void onError(int error) {
        }

        @Override
        public void onStatusChanged(AudioInputProcessor.AudioInputStatus status) {
            Logger2.tag(TAG).d("#onAudioInputStatus = " + status);
            switch (status) {
                case STARTED:
                    recorder.startRecord();
                    break;
                case STOPPED:
                    recorder.stopRecord();
                    // After the recorder stops, the processor is moved back to IDLE rather than
                    // left at STOPPED.
                    audioInputProcessor.setStatus(AudioInputProcessor.AudioInputStatus.IDLE);
                    break;
                default:
                    break;
            }
        }
    };
    public TransRequestManager(BaseAudioRecorder recorder,
                        AudioInputProcessor inputProcessor) {
        this.recorder = recorder;
        this.audioInputProcessor = inputProcessor;
        // Copy-on-write lists let the main-thread loops iterate while other threads add or remove
        // listeners.
        stringListeners = new CopyOnWriteArrayList<>();
        payloadListeners = new CopyOnWriteArrayList<>();
        intListeners = new CopyOnWriteArrayList<>();
    }

    public void startInput() {
        // The status listener is set before start so that the STARTED status reaches it and turns
        // the recorder on.
        audioInputProcessor.setStatusListener(statusListener);
        audioInputProcessor.start();
    }

    public void setSucceedListener(SucceedListener listener) {
        // Ends audio input by calling stop with the listener; nothing is stored in this manager.
        audioInputProcessor.stop(listener);
    }

    public void addIntListener(TransStateListener listener) {
        // There is no duplicate check, so a listener added twice receives each value twice.
        intListeners.add(listener);
    }
    public void addStringListener(TransResultListener listener) {
        stringListeners.add(listener);
    }

    public void addPayloadListener(TransPayloadListener listener) {
        payloadListeners.add(listener);
    }
    public void notifyStringListeners(final String result) {
        // Always posts, even from the main thread, so delivery is asynchronous and follows posting
        // order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TransResultListener listener : stringListeners) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void notifyPayloadListeners(final TransPayload payload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TransPayloadListener listener : payloadListeners) {
                    listener.onPayloadReceived(payload);
                }
            }
        });
    }

    public void notifyIntListeners(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TransStateListener listener : intListeners) {
                    listener.onStatus(state);
                }
            }
        });
    }
    public void removeStringListener(TransResultListener listener) {
        stringListeners.remove(listener);
    }

    public void removePayloadListener(TransPayloadListener listener) {
        payloadListeners.remove(listener);
    }

    public void removeIntListener(TransStateListener listener) {
        intListeners.remove(listener);
    }

}
