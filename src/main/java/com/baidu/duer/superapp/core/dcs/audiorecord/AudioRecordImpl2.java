/*
 * Captures microphone audio as 16-bit mono PCM at 16 kHz on a background thread and passes each
 * 640-byte chunk to the inherited fireData. startRecord waits for any earlier capture thread and
 * builds an AudioRecord. It publishes that recorder in the shared volatile audioRecord field under
 * the object lock, then starts a thread that reads until it is interrupted, the field becomes
 * null, or a fatal read code arrives. stopRecord interrupts that thread and releases the shared
 * recorder. The thread then releases its own recorder and clears the field only if the field still
 * holds that instance.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.util.util.LogUtil;

public class AudioRecordImpl2 extends BaseAudioRecorder {

    private static final String TAG = "AudioRecordImpl";
    private volatile AudioRecord audioRecord;
    private volatile boolean isQueryLog;
    private Thread recordThread;
    private int mAudioSampleRate = SAMPLE_RATE_HZ;

    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int mAudioChannel = AudioFormat.CHANNEL_IN_MONO;
    private static final int SAMPLE_RATE_HZ = 16000;
    /**
     * 16000 samples/s × 2 bytes × 20 ms / 1000 = 640 bytes, so each read takes 20 ms of mono
     * 16-bit audio; this uses the constant rate, not mAudioSampleRate.
     */
    private static final int BUFFER_SIZE = (SAMPLE_RATE_HZ * 2 * 20 / 1000);

    public AudioRecordImpl2() {
        setAudio(SAMPLE_RATE_HZ, MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.CHANNEL_IN_MONO);
    }


    @Override
    public void startRecord() {
        if (recordThread != null) {
            try {
                // Gives the previous capture loop up to 3 s to finish after an earlier stopRecord;
                // a thread still running after that is interrupted, but the new recording starts
                // anyway.
                recordThread.join(3000);
                if (recordThread.isAlive()) {
                    LogUtil.dc(TAG, "recordThread.isAlive() :" + recordThread.isAlive());
                    recordThread.interrupt();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Process.setThreadPriority(int) changes the priority of the thread calling startRecord,
        // not the capture thread created below.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        int bufferSize = AudioRecord.getMinBufferSize(mAudioSampleRate, mAudioChannel,
                mAudioFormat);
        LogUtil.dc(TAG, "min bufferSize:" + bufferSize);

        final AudioRecord record;
        try {
            // Ten times the minimum buffer gives headroom between reads; if getMinBufferSize
            // returned a negative error code, the constructor throws, and startRecord logs it and
            // returns without starting a thread.
            record = new AudioRecord(mAudioSource, mAudioSampleRate, mAudioChannel,
                    mAudioFormat, bufferSize * 10);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.ec(TAG, "new AudioRecord() IllegalStateException ", e);
            return;
        }
        // Publishing under the same lock the capture thread uses when clearing keeps the assign
        // and compare-and-clear steps from interleaving.
        synchronized (this) {
            audioRecord = record;
        }

        recordThread = new Thread() {
            @Override
            public void run() {
                super.run();
                LogUtil.ic(TAG, "audioRecorder startRecording ");
                try {
                    if (record != null) {
                        record.startRecording();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    LogUtil.ec(TAG, "startRecording IllegalStateException ", e);
                }
                // Arms a one-shot log so only the first successful read of this session is
                // reported.
                isQueryLog = true;

                while (!this.isInterrupted() && audioRecord != null) {
                    try {
                        // A fresh array per read means no array handed to fireData is overwritten
                        // by a later read.
                        byte[] byteData = new byte[BUFFER_SIZE];
                        int readSize = record.read(byteData, 0, byteData.length);
                        // A read of zero or any negative code other than the three listed simply
                        // loops again; only those three end the session.
                        if (readSize > 0) {
                            fireData(byteData);
                            if (isQueryLog) {
                                isQueryLog = false;
                                LogUtil.dc(TAG, "audio recorder fireData ok.");
                            }
                        } else if (readSize == AudioRecord.ERROR_DEAD_OBJECT
                                || readSize == AudioRecord.ERROR_INVALID_OPERATION
                                || readSize == -4) {
                            LogUtil.ic(TAG, "audio recorder read  code :" + readSize);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.dcf(TAG, "audio recorder exception," + e);
                        // Sets the interrupt flag so the loop condition ends the session on its
                        // next check.
                        interrupt();
                    }
                }
                record.release();
                synchronized (AudioRecordImpl2.this) {
                    // A newer startRecord may already have replaced the field; clearing only our
                    // own instance keeps that newer recorder visible.
                    if (audioRecord == record) {
                        audioRecord = null;
                    }
                }
            }
        };
        recordThread.start();
    }

    @Override
    public void stopRecord() {
        LogUtil.dc(TAG, "stopRecord");
        if (recordThread != null) {
            recordThread.interrupt();
        }
        // Release failures here are only logged, so stopRecord never throws to its caller.
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (IllegalStateException e) {
                LogUtil.ic(TAG, "audioRecorder stopRecord IllegalStateException");
            } catch (Exception e) {
                LogUtil.ic(TAG, "audioRecorder stopRecord Exception");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        LogUtil.dc(TAG, "release");
        stopRecord();
    }

    public boolean isRecording() {
        // True only while a capture thread exists, is alive and has not been interrupted; right
        // after stopRecord this is false even if the loop is still finishing.
        return !(recordThread == null || recordThread.isInterrupted() || !recordThread.isAlive());
    }


    /**
     * Stores the capture settings read by the next startRecord; the constructor calls it with 16
     * kHz, microphone, PCM 16-bit and mono.
     */
    private void setAudio(int sampleRate, int audioSource, int audioFormat, int audioChannel) {
        mAudioSampleRate = sampleRate;
        mAudioSource = audioSource;
        mAudioFormat = audioFormat;
        mAudioChannel = audioChannel;
    }

}
