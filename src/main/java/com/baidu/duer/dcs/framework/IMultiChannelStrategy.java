/*
 * Defines the contract a multi-channel player uses to hand decisions to a strategy. The strategy
 * decides what other channels do when one is activated or released, and it is told when a
 * channel's volume changes.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.LinkedList;

/**
 * includeDialogue is not documented here. AdjustVolumeStrategyMultiChannel uses it to leave the
 * DIALOGUE channel out of its decisions.
 */
@KeepClassAll
public interface IMultiChannelStrategy {

    /**
     * 激活音频通道
     *
     * @param currChannelPlayer 即将激活的播放器
     * @param playChannels      正在播放的播放器集合
     */
    public void activateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer,
                                LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels, boolean includeDialogue);

    /**
     * 释放音频通道
     *
     * @param currChannelPlayer 即将释放的播放器
     * @param playChannels      正在播放的播放器集合
     */
    public void deactivateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer,
                                  LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels, boolean includeDialogue);

    /**
     * audio音频流音量发生改变
     */
    public void onVolumeChanged(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer, float volume);
}
