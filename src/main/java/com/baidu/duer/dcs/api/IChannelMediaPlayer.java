package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

/**
 * One channel (dialog, alert, audio, voice output) of the multi-channel player: a player that is
 * active while it holds the output.
 */
public interface IChannelMediaPlayer extends IMediaPlayer {
    void setActive(boolean isActive);

    boolean isActive();
}
