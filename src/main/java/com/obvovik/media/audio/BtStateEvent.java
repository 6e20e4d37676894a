package com.obvovik.media.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.obvovik.log.LoggerFactory;
import com.obvovik.open.audio.RtcAudioDataSource;
import com.obvovik.open.audio.RtcAudioRenderer;
import com.obvovik.open.audio.RtcAudioSampleInfo;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * The built-in speaker renderer: an AudioTrack on the output stream type, fed frame by frame on
 * its own thread from the data source; silence while muted.
 */
class BtStateEvent implements RtcAudioRenderer {
    private static final Logger LOG = LoggerFactory.getLogger("AudioRenderer");

    private RtcAudioDataSource dataSource;
    private RtcAudioSampleInfo sampleInfo;
    private int streamType = AudioManager.STREAM_VOICE_CALL;
    private volatile boolean mute;
    private volatile AudioTrack track;
    private volatile Thread thread;

    @Override
    public void onCreate(RtcAudioDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public synchronized void onStartRender(final String sourceId) {
        if (thread != null || sampleInfo == null) {
            return;
        }
        try {
            int channelConfig = sampleInfo.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int minSize = AudioTrack.getMinBufferSize(sampleInfo.sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            final int frameSize = sampleInfo.frameBufferSize;
            track = new AudioTrack(streamType, sampleInfo.sampleRateInHz, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameSize * 4), AudioTrack.MODE_STREAM);
            track.play();
            final AudioTrack current = track;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] frame = new byte[frameSize];
                    while (thread == Thread.currentThread()) {
                        if (!dataSource.getAudioData(sourceId, frame, frameSize) || mute) {
                            Arrays.fill(frame, (byte) 0);
                        }
                        if (current.write(frame, 0, frameSize) < 0) {
                            break;
                        }
                    }
                }
            }, "rtc_audio_render");
            thread.start();
        } catch (Throwable e) {
            LOG.severe(Log.getStackTraceString(e));
            onStopRender();
        }
    }

    @Override
    public synchronized void onStopRender() {
        thread = null;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                LOG.severe("stop: " + e);
            }
            track.release();
            track = null;
        }
    }

    @Override
    public void onDestroy() {
        onStopRender();
    }

    @Override
    public void onSpeakerMuteChange(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void onStreamTypeChanged(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void onSampleInfoChanged(RtcAudioSampleInfo sampleInfo) {
        this.sampleInfo = sampleInfo;
    }
}
