package com.obvovik.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.audio.RtcAudioCapturer;
import com.obvovik.open.audio.RtcAudioDataSource;
import com.obvovik.open.audio.RtcAudioSampleInfo;

import java.util.Arrays;
import java.util.logging.Logger;

import rtchelper.StreamController;

/**
 * The built-in microphone capturer: an AudioRecord read frame by frame on its own thread, each
 * frame put into the data source under the requested source id and handed to the call's audio
 * helper (StreamController), where the red-packet hot word listens.
 */
class AudioRecorder2 implements RtcAudioCapturer, OtaCallback {
    private static final Logger LOG = LoggerFactory.getLogger("AudioRecorder2");

    private final int audioSource;
    private RtcAudioDataSource dataSource;
    private RtcAudioSampleInfo sampleInfo;
    private volatile AudioRecord record;
    private volatile Thread thread;
    private int sessionId;

    AudioRecorder2(int audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public void onCreate(RtcAudioDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onSampleInfoChanged(RtcAudioSampleInfo sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    @Override
    public synchronized void onStartCapture(final String sourceId) {
        if (thread != null || sampleInfo == null) {
            return;
        }
        try {
            int channelConfig = sampleInfo.channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minSize = AudioRecord.getMinBufferSize(sampleInfo.sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            final int frameSize = sampleInfo.frameBufferSize;
            record = new AudioRecord(audioSource, sampleInfo.sampleRateInHz, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameSize * 4));
            sessionId = record.getAudioSessionId();
            record.startRecording();
            final AudioRecord current = record;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] frame = new byte[frameSize];
                    while (thread == Thread.currentThread()) {
                        int read = current.read(frame, 0, frameSize);
                        if (read <= 0) {
                            break;
                        }
                        dataSource.putAudioData(sourceId, read == frameSize ? frame : Arrays.copyOf(frame, read), sampleInfo);
                        StreamController audioHelper = RtcWrapper.instance.getAudioHelper();
                        if (audioHelper != null) {
                            audioHelper.onAudioCaptured(sourceId, Arrays.copyOf(frame, read), sampleInfo);
                        }
                    }
                }
            }, "rtc_audio_capture");
            thread.start();
        } catch (Throwable e) {
            LOG.severe(Log.getStackTraceString(e));
            onStopCapture();
        }
    }

    @Override
    public synchronized void onStopCapture() {
        thread = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException e) {
                LOG.severe("stop: " + e);
            }
            record.release();
            record = null;
        }
    }

    @Override
    public void onDestroy() {
        onStopCapture();
    }

    @Override
    public void notifyAudioNoInput() {
        LOG.severe("notifyAudioNoInput: recording=" + (record != null));
    }

    @Override
    public int getAudioSessionId() {
        return sessionId;
    }
}
