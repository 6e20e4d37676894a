package com.baidu.duer.dcs.devicemodule.audioplayer;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the audio player interface (music and other long audio): keeps the audio play
 * listeners and tells them what the module's player does (the module calls the fire methods
 * from its player's callbacks).
 */
@KeepClassAll
public abstract class BaseAudioPlayerDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.audio_player";

    private final List<IMediaPlayer.IMediaPlayerListener> audioPlayListeners = new CopyOnWriteArrayList<>();

    public BaseAudioPlayerDeviceModule(IMessageSender messageSender) {
        super(NAMESPACE, messageSender);
    }

    public abstract IMediaPlayer getMediaPlayer();

    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        if (listener != null && !audioPlayListeners.contains(listener)) {
            audioPlayListeners.add(listener);
        }
    }

    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        audioPlayListeners.remove(listener);
    }

    public void fireOnInit() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onInit();
        }
    }

    public void fireOnPrepared() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPrepared();
        }
    }

    public void fireOnRelease() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onRelease();
        }
    }

    public void fireOnPlaying() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPlaying();
        }
    }

    public void fireOnPaused() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPaused();
        }
    }

    public void fireOnResume() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onResume();
        }
    }

    public void fireOnStopped() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onStopped();
        }
    }

    public void fireOnCompletion() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onCompletion();
        }
    }

    public void fireOnError(String error, IMediaPlayer.ErrorType errorType) {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onError(error, errorType);
        }
    }

    public void fireOnDuration(long duration) {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onDuration(duration);
        }
    }

    public void fireUpdateProgress(int progress) {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onUpdateProgress(progress);
        }
    }

    public void fireBufferingStart() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onBufferingStart();
        }
    }

    public void fireOnBufferingUpdate(int percent) {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onBufferingUpdate(percent);
        }
    }

    public void fireBufferingEnd() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onBufferingEnd();
        }
    }
}
