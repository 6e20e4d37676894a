package com.baidu.duer.superapp.device.util.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.AudioFiles;

/**
 * The phone microphone recorder of the test screens: prepare(name) names the file, start records 16 kHz mono
 * 16-bit PCM into name.pcm under the PCM directory (AudioFiles) on a thread of its own, stop ends it. The status
 * is STATUS_START while recording, else STATUS_NO_READY.
 */
public class UserAudioRecorder {

    public enum Status {
        STATUS_NO_READY,
        STATUS_START
    }

    /** Told each buffer read from the microphone. */
    public interface RecordListener {
        void onData(byte[] data, int length);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static volatile UserAudioRecorder instance;

    private volatile Status status = Status.STATUS_NO_READY;
    private String fileName;
    private volatile AudioRecord audioRecord;
    private int bufferSize;

    public static UserAudioRecorder getInstance() {
        if (instance == null) {
            synchronized (UserAudioRecorder.class) {
                if (instance == null) {
                    instance = new UserAudioRecorder();
                }
            }
        }
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    public void prepare(String fileName) {
        this.fileName = fileName;
    }

    public void start(final RecordListener listener) {
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音中");
        }
        if (fileName == null) {
            throw new IllegalStateException("未设置录音文件名");
        }
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, Math.max(bufferSize, 2048));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IllegalStateException("录音初始化失败");
        }
        final AudioRecord record = audioRecord;
        final File file = new File(AudioFiles.getPcmDirectory(), fileName + ".pcm");
        final FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
        } catch (IOException e) {
            record.release();
            audioRecord = null;
            throw new IllegalStateException("录音文件无法打开", e);
        }
        record.startRecording();
        status = Status.STATUS_START;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[Math.max(bufferSize, 2048)];
                try (FileOutputStream out = stream) {
                    while (status == Status.STATUS_START && audioRecord == record) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            if (listener != null) {
                                listener.onData(buffer, read);
                            }
                        }
                    }
                } catch (IOException e) {
                    if (audioRecord == record) {
                        status = Status.STATUS_NO_READY;
                    }
                } finally {
                    record.stop();
                    record.release();
                }
            }
        }, "UserAudioRecorder").start();
    }

    public void stop() {
        status = Status.STATUS_NO_READY;
        audioRecord = null;
        fileName = null;
    }
}
