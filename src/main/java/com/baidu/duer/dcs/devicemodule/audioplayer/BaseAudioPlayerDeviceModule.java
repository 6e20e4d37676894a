package com.baidu.duer.dcs.devicemodule.audioplayer;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Base of the audio player interface (music and other long audio): the module plays on its media
 * player, and audio listeners are listeners of that player.
 */
@KeepClassAll
public abstract class BaseAudioPlayerDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.audio_player";

    public BaseAudioPlayerDeviceModule(IMessageSender messageSender) {
        super(NAMESPACE, messageSender);
    }

    public abstract IMediaPlayer getMediaPlayer();

    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        IMediaPlayer player = getMediaPlayer();
        if (player != null && listener != null) {
            player.addMediaPlayerListener(listener);
        }
    }

    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        IMediaPlayer player = getMediaPlayer();
        if (player != null && listener != null) {
            player.removeMediaPlayerListener(listener);
        }
    }
}
