package com.baidu.duer.superapp.player.player;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The video player engine as the older video view (player.widget.SuperVideoView) drives it: a source, a display,
 * play/pause/seek, the video's size, volume, and one listener for the engine's events. IjkMediaPlayerImpl is the
 * ijkplayer engine behind it.
 */
public interface IMediaPlayer {

    void setDataSource(Uri uri) throws IOException;

    /** The stream's variants (e.g. an HLS stream's bit rates); empty when the engine tells none. */
    String[] getVariantInfo();

    void prepareAsync();

    /** Bytes a second the engine downloads now. */
    long getDownloadSpeed();

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    /** Where playback starts once prepared, in milliseconds. */
    void setInitPlayPosition(long mSec);

    void start();

    void stop();

    void pause();

    void seekTo(long mSec);

    long getCurrentPosition();

    boolean isPlaying();

    long getDuration();

    void setVolume(float left, float right);

    void setMute(boolean mute);

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    void setLooping(boolean looping);

    void reset();

    void release();

    void setMediaPlayerListener(IMediaPlayerListener listener);
}
