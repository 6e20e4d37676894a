package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

/**
 * Starts and stops the host's recorder for the SDK. Recording can be switched off (then start does
 * nothing); with wake-up always on, the recorder keeps running after a request (stop does nothing).
 */
public class AudioRecorderManager {
    private volatile BaseAudioRecorder audioRecorder;
    private volatile boolean recordEnabled = true;
    private volatile boolean wakeAlways;
    private volatile boolean recording;

    public AudioRecorderManager(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public synchronized void setAudioRecorder(BaseAudioRecorder audioRecorder) {
        if (this.audioRecorder != audioRecorder) {
            if (this.audioRecorder != null && recording) {
                this.audioRecorder.stopRecord();
            }
            recording = false;
            this.audioRecorder = audioRecorder;
        }
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    public void setWakeAlways(boolean wakeAlways) {
        this.wakeAlways = wakeAlways;
    }

    public synchronized void startRecord() {
        BaseAudioRecorder recorder = audioRecorder;
        if (recorder != null && recordEnabled && !recording) {
            recorder.startRecord();
            recording = true;
        }
    }

    public synchronized void stopRecord() {
        BaseAudioRecorder recorder = audioRecorder;
        if (recorder != null && recording && (!wakeAlways || !recordEnabled)) {
            recorder.stopRecord();
            recording = false;
        }
    }

    public synchronized void release() {
        BaseAudioRecorder recorder = audioRecorder;
        if (recorder != null && recording) {
            recorder.stopRecord();
        }
        recording = false;
    }
}
