/*
 * Wraps an inner IMediaPlayer and relays both control calls and playback events. The constructor
 * builds the inner MediaPlayerImpl2, passing it playerListener and the same listeners list this
 * class keeps, so that list is shared state between the two. Control calls such as play, pause and
 * seekTo go straight to the inner player, some after a log line. Events come back through
 * playerListener, which drops the MEDIA_TYPE argument and hands each event to a dispatch method.
 * Each dispatch method calls the matching callback on every registered IMediaPlayerListener.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import android.content.Context;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

public class LogicMediaPlayerImpl implements IMediaPlayer {

    public static final String TAG = "LogicMediaPlayerImpl";

    /**
     * The inner player that does the work. It is assigned once in the constructor and every
     * IMediaPlayer call is forwarded to it.
     */
    public IMediaPlayer mediaPlayer;

    /**
     * Copy-on-write so that dispatch loops iterate over a snapshot. A listener may add or remove
     * listeners from inside a callback without a ConcurrentModificationException; such a change
     * takes effect from the next event.
     */
    public List<IMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adapter from the inner player's callbacks, which carry a MEDIA_TYPE, to the
     * IMediaPlayerListener callbacks, which do not. The type is discarded, so outside listeners
     * cannot tell the two media types apart.
     */
    public LogicMediaPlayerListener playerListener = new LogicMediaPlayerListener() {
        @Override
        public void onPlaying(MEDIA_TYPE type) {
            dispatchPlaying();
        }

        @Override
        public void onDuration(MEDIA_TYPE type, long duration) {
            dispatchDuration(duration);
        }

        @Override
        public void onCompletion(MEDIA_TYPE type) {
            dispatchCompletion();
        }

        @Override
        public void onStopped(MEDIA_TYPE type) {
            dispatchStopped();
        }

        @Override
        public void onPaused(MEDIA_TYPE type) {
            dispatchPaused();
        }

        @Override
        public void onBufferingEnd() {
            dispatchBufferingEnd();
        }

        @Override
        public void onBufferingStart() {
            dispatchBufferingStart();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            dispatchBufferingUpdate(percent);
        }

        @Override
        public void onError(String error, ErrorType errorType) {
            dispatchError(error, errorType);
        }

        @Override
        public void onInit() {
            dispatchInit();
        }

        @Override
        public void onPrepared() {
            dispatchPrepared();
        }

        @Override
        public void onRelease() {
            dispatchRelease();
        }

        @Override
        public void onUpdateProgress(int position) {
            dispatchUpdateProgress(position);
        }
    };

    /**
     * The playerListener and listeners fields are initialized before this body runs, so the inner
     * player receives non-null objects.
     */
    public LogicMediaPlayerImpl(Context context) {
        mediaPlayer = new MediaPlayerImpl2(playerListener, listeners);
    }

    @Override
    public void play(MediaResource mediaResource) {
        Logger2.withTag(TAG).e("play::" + "mediaResource=" + mediaResource);
        mediaPlayer.play(mediaResource);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void stop() {
        Logger2.withTag(TAG).e("stop::" + "mediaPlayer=" + mediaPlayer);
        mediaPlayer.stop();
    }

    @Override
    public void pause() {
        Logger2.withTag(TAG).e("pause::");
        mediaPlayer.pause();
    }

    @Override
    public void resume() {
        Logger2.withTag(TAG).e("resume::");
        mediaPlayer.resume();
    }

    @Override
    public void seekTo(int msec) {
        Logger2.withTag(TAG).e("seekTo::" + msec);
        mediaPlayer.seekTo(msec);
    }

    /**
     * Clears the listeners only after the inner release returns. Any callbacks the inner player
     * fires synchronously while releasing still reach the registered listeners; later events find
     * an empty list.
     */
    @Override
    public void release() {
        mediaPlayer.release();
        listeners.clear();
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume);
    }

    @Override
    public float getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public void setMute(boolean mute) {
        mediaPlayer.setMute(mute);
    }

    @Override
    public PlayState getPlayState() {
        return mediaPlayer.getPlayState();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public float getVolume() {
        return mediaPlayer.getVolume();
    }

    @Override
    public boolean getMute() {
        return mediaPlayer.getMute();
    }

    /**
     * The contains check keeps the list free of equal duplicates, so each listener gets each event
     * once. A null listener can still be added, which is why every dispatch loop skips nulls.
     */
    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every dispatch method follows this pattern. It walks the snapshot of listeners in
     * registration order, skips null entries, and calls the one matching callback. The methods are
     * final, so subclasses cannot change how events fan out.
     */
    public final void dispatchInit() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onInit();
            }
        }
    }

    public final void dispatchPrepared() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPrepared();
            }
        }
    }

    public final void dispatchPlaying() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    public final void dispatchPaused() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    public final void dispatchStopped() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    /**
     * The error text and type pass through unchanged from the inner player's onError.
     */
    public final void dispatchError(String error, ErrorType errorType) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onError(error, errorType);
            }
        }
    }

    public final void dispatchCompletion() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    /**
     * The duration value is forwarded as given, with no unit conversion or range check.
     */
    public final void dispatchDuration(long duration) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onDuration(duration);
            }
        }
    }

    public final void dispatchRelease() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    public final void dispatchUpdateProgress(int position) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onUpdateProgress(position);
            }
        }
    }

    public final void dispatchBufferingStart() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingStart();
            }
        }
    }

    /**
     * The percent value is forwarded as given; no clamping to a range is done here.
     */
    public final void dispatchBufferingUpdate(int percent) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    public final void dispatchBufferingEnd() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingEnd();
            }
        }
    }
}
