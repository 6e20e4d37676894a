package com.baidu.duer.dcs.androidsystemimpl.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Plays 16-bit PCM through an AudioTrack: a speech stream (DcsStream, filled while it plays) or,
 * in subclasses, other sources written to the track. The stream type and usage of the track can
 * be set before it is made.
 */
public class AbstractPcmPlayer implements IMediaPlayer {
    private static final String TAG = "AbstractPcmPlayer";

    protected final int sampleRate;
    protected final int channels;
    protected volatile AudioTrack audioTrack;
    protected volatile PlayState currentState = PlayState.IDLE;
    protected final List<IMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private int streamType = AudioManager.STREAM_MUSIC;
    private int usage = AudioAttributes.USAGE_MEDIA;
    protected float volume = 1.0f;
    protected final Context context = SystemServiceManager.getAppContext();
    protected int bufferSize;
    private boolean mute;
    private volatile Thread streamThread;

    public AbstractPcmPlayer(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    /** Makes the track if there is none and starts it. */
    protected void prepareAudioTrack() {
        if (audioTrack == null) {
            int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            bufferSize = Math.max(minSize, 4096);
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(usage)
                            .setLegacyStreamType(streamType).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                            .setChannelMask(channelConfig).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(bufferSize)
                    .build();
            applyVolume();
        }
        audioTrack.play();
    }

    /** Stops what plays and empties the track. */
    protected void resetPlayer() {
        Thread thread = streamThread;
        streamThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        AudioTrack track = audioTrack;
        if (track != null) {
            try {
                track.pause();
                track.flush();
            } catch (Exception e) {
                LogUtil.wc(TAG, "resetPlayer", e);
            }
        }
    }

    @Override
    public void play(MediaResource mediaResource) {
        resetPlayer();
        if (mediaResource == null || mediaResource.stream == null) {
            notifyError("no pcm stream to play", ErrorType.MEDIA_ERROR_INVALID_REQUEST);
            return;
        }
        final DcsStream stream = mediaResource.stream;
        prepareAudioTrack();
        currentState = PlayState.PLAYING;
        notifyPlaying();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeStream(stream);
            }
        }, "PcmPlayer");
        streamThread = thread;
        thread.start();
    }

    private void writeStream(DcsStream stream) {
        Thread self = Thread.currentThread();
        stream.startPlayTime = System.currentTimeMillis();
        try {
            while (streamThread == self && !stream.isFinished()) {
                if (currentState == PlayState.PAUSED) {
                    Thread.sleep(20);
                    continue;
                }
                byte[] data = stream.dataQueue.poll(50, TimeUnit.MILLISECONDS);
                if (data != null && audioTrack != null) {
                    audioTrack.write(data, 0, data.length);
                }
            }
        } catch (InterruptedException e) {
            return;
        }
        stream.endPlayTime = System.currentTimeMillis();
        if (streamThread != self) {
            return;
        }
        if (stream.exceptionType != DcsStream.NORMAL) {
            currentState = PlayState.ERROR;
            notifyError(stream.exceptionMsg, ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
        } else {
            currentState = PlayState.COMPLETED;
            notifyCompletion();
        }
    }

    @Override
    public void stop() {
        if (currentState == PlayState.IDLE || currentState == PlayState.STOPPED) {
            return;
        }
        resetPlayer();
        currentState = PlayState.STOPPED;
        for (IMediaPlayerListener listener : listeners) {
            listener.onStopped();
        }
    }

    @Override
    public void pause() {
        if (currentState == PlayState.PLAYING) {
            currentState = PlayState.PAUSED;
            if (audioTrack != null) {
                audioTrack.pause();
            }
            for (IMediaPlayerListener listener : listeners) {
                listener.onPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (currentState == PlayState.PAUSED) {
            currentState = PlayState.PLAYING;
            if (audioTrack != null) {
                audioTrack.play();
            }
            for (IMediaPlayerListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void seekTo(int milliseconds) {
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        AudioTrack track = audioTrack;
        return track == null ? 0 : track.getPlaybackHeadPosition() * 1000L / sampleRate;
    }

    @Override
    public float getBufferPercentage() {
        return 0;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    private void applyVolume() {
        AudioTrack track = audioTrack;
        if (track != null) {
            track.setVolume(mute ? 0f : volume);
        }
    }

    @Override
    public PlayState getPlayState() {
        return currentState;
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        resetPlayer();
        AudioTrack track = audioTrack;
        audioTrack = null;
        if (track != null) {
            track.release();
        }
        currentState = PlayState.IDLE;
        for (IMediaPlayerListener listener : listeners) {
            listener.onRelease();
        }
    }

    @Override
    public void reset() {
        resetPlayer();
        currentState = PlayState.IDLE;
    }

    protected void notifyPlaying() {
        for (IMediaPlayerListener listener : listeners) {
            listener.onPlaying();
        }
    }

    protected void notifyCompletion() {
        for (IMediaPlayerListener listener : listeners) {
            listener.onCompletion();
        }
    }

    protected void notifyError(String message, ErrorType type) {
        for (IMediaPlayerListener listener : listeners) {
            listener.onError(message, type);
        }
    }
}
