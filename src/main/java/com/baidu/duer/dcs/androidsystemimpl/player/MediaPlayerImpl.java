package com.baidu.duer.dcs.androidsystemimpl.player;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a URL (or an "assets://" file) on Android's MediaPlayer, on the given audio stream.
 */
public class MediaPlayerImpl implements IMediaPlayer {
    private static final String TAG = "MediaPlayerImpl";
    private static final String ASSETS = "assets://";

    private final int streamType;
    private final List<IMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private volatile PlayState playState = PlayState.IDLE;
    private float volume = 1.0f;
    private boolean mute;
    private int bufferPercent;

    public MediaPlayerImpl(int streamType) {
        this.streamType = streamType;
    }

    public MediaPlayerImpl() {
        this(AudioManager.STREAM_MUSIC);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playState == PlayState.STOPPED) {
                        return;
                    }
                    playState = PlayState.PREPARED;
                    for (IMediaPlayerListener listener : listeners) {
                        listener.onPrepared();
                        listener.onDuration(mp.getDuration());
                    }
                    applyVolume();
                    mp.start();
                    playState = PlayState.PLAYING;
                    for (IMediaPlayerListener listener : listeners) {
                        listener.onPlaying();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playState = PlayState.COMPLETED;
                    for (IMediaPlayerListener listener : listeners) {
                        listener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playState = PlayState.ERROR;
                    ErrorType type = what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                            ? ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE : ErrorType.MEDIA_ERROR_UNKNOWN;
                    for (IMediaPlayerListener listener : listeners) {
                        listener.onError("MediaPlayer error " + what + "/" + extra, type);
                    }
                    return true;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                    for (IMediaPlayerListener listener : listeners) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            });
            for (IMediaPlayerListener listener : listeners) {
                listener.onInit();
            }
        }
        return mediaPlayer;
    }

    @Override
    public void play(MediaResource mediaResource) {
        if (mediaResource == null || mediaResource.url == null) {
            for (IMediaPlayerListener listener : listeners) {
                listener.onError("no url to play", ErrorType.MEDIA_ERROR_INVALID_REQUEST);
            }
            return;
        }
        MediaPlayer mp = player();
        try {
            mp.reset();
            String url = mediaResource.url;
            if (url.startsWith(ASSETS)) {
                AssetFileDescriptor fd = SystemServiceManager.getAppContext().getAssets()
                        .openFd(url.substring(ASSETS.length()));
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mp.setDataSource(url);
            }
            playState = PlayState.PREPARING;
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtil.ec(TAG, "play " + mediaResource.url, e);
            playState = PlayState.ERROR;
            for (IMediaPlayerListener listener : listeners) {
                listener.onError(String.valueOf(e.getMessage()), ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && (playState == PlayState.PLAYING || playState == PlayState.PAUSED
                || playState == PlayState.PREPARING || playState == PlayState.PREPARED)) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.wc(TAG, "stop", e);
            }
            playState = PlayState.STOPPED;
            for (IMediaPlayerListener listener : listeners) {
                listener.onStopped();
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && playState == PlayState.PLAYING) {
            mediaPlayer.pause();
            playState = PlayState.PAUSED;
            for (IMediaPlayerListener listener : listeners) {
                listener.onPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (mediaPlayer != null && playState == PlayState.PAUSED) {
            mediaPlayer.start();
            playState = PlayState.PLAYING;
            for (IMediaPlayerListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null || playState == PlayState.IDLE ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null || playState == PlayState.IDLE ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public float getBufferPercentage() {
        return bufferPercent;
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
        if (mediaPlayer != null) {
            float v = mute ? 0f : volume;
            mediaPlayer.setVolume(v, v);
        }
    }

    @Override
    public PlayState getPlayState() {
        return playState;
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
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = PlayState.IDLE;
        for (IMediaPlayerListener listener : listeners) {
            listener.onRelease();
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        playState = PlayState.IDLE;
    }
}
