/*
 * Contract for an inline video player plugin. Callers give it a data source, surface, layout and
 * playback options. They drive playback through prepareAsync, start, pause, stop and seekTo, and
 * receive events through a PlaybackListener set with setListener.
 */
package com.baidu.swan.apps.inlinewidget.video.widget;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import inlinewidget.Plugin;

public interface IInlineVideo extends Plugin {

    /**
     * Values for AuthorizeType, 0 to 2; the IntDef with source retention only restricts which ints
     * compile, and nothing checks them at run time.
     */
    int authorizeNone = 0;
    int authorizeUser = 1;
    int authorizeAll = 2;

    @IntDef({authorizeNone, authorizeUser, authorizeAll})
    @Retention(RetentionPolicy.SOURCE)
    @interface AuthorizeType {}

    void setControlsVisible(boolean visible);
    void setPlayMode(int mode);
    void setLayout(int scrollX, int scrollY, int width, int height);
    boolean setDataSource(String url, String ext, String header, boolean hijackTest);
    boolean isAvailable();
    PlaybackListener getListener();
    String getSource();
    Context getContext();
    boolean isPlaying();
    int getDuration();
    int getVideoWidth();
    int getVideoHeight();
    void mute(boolean mute);
    void setVolume(float volume);
    void setSurface(Surface surface);

    void reset();

    /**
     * 释放持有的资源；
     */
    void release();

    boolean prepareAsync();

    void start();
    void stop();
    void pause();

    void seekTo(int time);
    int getCurrentPosition();

    void setListener(@NonNull PlaybackListener listener);

    int getState();

    void setCoverUrl(String coverUrl);

    void setScaleMode(int scaleMode);

    void setAutoplay(boolean autoplay);

    /**
     * Events reported back by an implementation: the source string on resume, pause and source
     * change, a percentage for buffering, and an int code for errors.
     */
    interface PlaybackListener {
        void onStateChange(int state);

        void onResumed(String source);

        void onSourceChanged(@NonNull String newSource);

        void onBufferUpdate(int percent);

        void onSeekComplete();

        void onMessage(String message);

        void onPrepared();
        void onError(int errorCode);
        void onPaused(String source);

        void onEnded();
    }
}
