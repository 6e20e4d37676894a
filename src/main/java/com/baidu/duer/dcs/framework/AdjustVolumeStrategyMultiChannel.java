/*
 * Decides what other channel players do when one channel starts or stops, using channel names and
 * priorities. On activation, any other active player whose priority is not above the incoming one
 * is stopped (SPEAK, ALERT), ducked (AUDIO under SPEAK) or paused. On deactivation, findToPlay
 * resumes every active player that shares the highest priority. If SPEAK is among them, any active
 * AUDIO player is set to the low volume. originVolume, lowVolume and perCent are shared state:
 * volume changes and the weight setter keep lowVolume equal to perCent times originVolume.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

@KeepClassAll
public class AdjustVolumeStrategyMultiChannel implements IMultiChannelStrategy {

    private static final String TAG = "AdjustVolumeStrategy";
    // 原始音量百分比
    private float originVolume = 0.8f;
    // 原始音量低音量百分比
    private float lowVolume = 0.4f;
    // 默认的调低音量权重
    private float perCent = 0.5f;

    public AdjustVolumeStrategyMultiChannel() {

    }
    /**
     * Only perCent is set here; lowVolume stays 0.4 until onVolumeChanged or setAudioVolumeWeight
     * recomputes it.
     */
    public  AdjustVolumeStrategyMultiChannel(float perCent) {
        this.perCent = perCent;
    }
    /**
     * 激活音频通道
     *
     * @param currChannelPlayer 即将激活的播放器
     * @param playChannels      正在播放的播放器集合
     */
    @Override
    public void activateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer,
                                LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels, boolean includeDialogue) {
        // With includeDialogue set, activating the DIALOGUE channel leaves every other player
        // untouched.
        if (includeDialogue) {
            if (currChannelPlayer != null && MediaChannel.DIALOGUE.channelName.equals(currChannelPlayer.channelName)) {
                return;
            }
        }
        for (final MultiChannelMediaPlayer.ChannelMediaPlayer channelMediaPlayer : playChannels) {
            if (channelMediaPlayer == currChannelPlayer) {//排除当前即将播放的音频
                continue;
            }
            //如果正在播放
            if (channelMediaPlayer.isActive()) {
                // A null currChannelPlayer makes this test fail for every player, so the loop
                // changes nothing. Players with a strictly higher priority than the incoming one
                // keep playing.
                if (currChannelPlayer != null &&
                        channelMediaPlayer.priority <= currChannelPlayer.priority) {
                    //如果正在播放的是 Speak ，或者是正在播放 Alert，将其停止
                    if (MediaChannel.SPEAK.channelName.equals(channelMediaPlayer.channelName) || MediaChannel.ALERT.channelName.equals(channelMediaPlayer.channelName)) {
                        // SPEAK and ALERT are stopped rather than paused, whatever the incoming
                        // channel is.
                        channelMediaPlayer.stop();
                    } else if (MediaChannel.SPEAK.channelName.equals(currChannelPlayer.channelName) && MediaChannel.AUDIO.channelName.equals(channelMediaPlayer.channelName)) {
                        //如果是Speak 打断 Audio, 调低 Audio 音量
                        channelMediaPlayer.mediaPlayer.setVolume(lowVolume);
                    } else {
                        // Any other lower-or-equal priority player, such as AUDIO interrupted by a
                        // non-SPEAK channel, is paused.
                        channelMediaPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Not part of IMultiChannelStrategy; deactivateChannel delegates here. currChannelPlayer is
     * not read, so the released player competes like any other and is picked only if it is still
     * active.
     */
    public void findToPlay(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer,
                                LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels, boolean includeDialogue) {

        MultiChannelMediaPlayer.ChannelMediaPlayer audioChannel = null;
        boolean speakChannel = false;
        // Starts at 0, so players with negative priority are never chosen, and priority-0 players
        // are chosen only when nothing higher is active.
        int priorityTemp = 0;//保存当前播放器获取到的最大的优先级
        //获取优先级相同的，并且获取到最高优先级的循环队列
        ArrayList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannelTemp = new ArrayList<>();

        for (final MultiChannelMediaPlayer.ChannelMediaPlayer channelMediaPlayer : playChannels) {

            if (includeDialogue && MediaChannel.DIALOGUE.channelName.equals(channelMediaPlayer.channelName)) {//排除对话的音频
                continue;

            }
            if (!channelMediaPlayer.isActive()) {//排除未激活的音频
                continue;
            }
            if (MediaChannel.AUDIO.channelName.equals(channelMediaPlayer.channelName)) {
               audioChannel = channelMediaPlayer;
            }
            int currentPriority = channelMediaPlayer.priority;
            //比最大优先级大，就重置
            if (currentPriority > priorityTemp) {
                priorityTemp = currentPriority;
                playChannelTemp.clear();
                playChannelTemp.add(channelMediaPlayer);
            } else if (currentPriority == priorityTemp) {//和最大优先级相同的，就都加入进去
                playChannelTemp.add(channelMediaPlayer);
            }
        }
        //对播放器进行播放
        LogUtil.dc(TAG, "playChannels size:" + playChannelTemp.size());
        for (final MultiChannelMediaPlayer.ChannelMediaPlayer channelMediaPlayer : playChannelTemp) {
            LogUtil.dc(TAG, "playChannel play :" + channelMediaPlayer.channelName);
            if (MediaChannel.SPEAK.channelName.equals(channelMediaPlayer.channelName)) {
                speakChannel = true;
            } else if (MediaChannel.AUDIO.channelName.equals(channelMediaPlayer.channelName)) {
                // When AUDIO ties with SPEAK, it is first resumed at originVolume here and then
                // lowered again after the loop, so the later low setting wins.
                channelMediaPlayer.mediaPlayer.setVolume(originVolume);
            }
            channelMediaPlayer.playOrResume();
        }

        // audioChannel is any active AUDIO player, even one below the top priority, so it is
        // resumed at low volume under speech.
        if (speakChannel && audioChannel != null) {
            // 设置低音播放
            audioChannel.mediaPlayer.setVolume(lowVolume);
            audioChannel.playOrResume();
        }

    }

    /**
     * 释放音频通道
     *
     * @param currChannelPlayer 即将释放的播放器
     * @param playChannels      正在播放的播放器集合
     */
    @Override
    public void deactivateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer,
                                  LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels, boolean includeDialogue) {
        findToPlay(currChannelPlayer, playChannels, includeDialogue);
    }

    /**
     * audio音频流音量发生改变
     */
    @Override
    public void onVolumeChanged(MultiChannelMediaPlayer.ChannelMediaPlayer currChannelPlayer, float volume) {
        // Only AUDIO volume changes are tracked. For example, volume 0.6 with perCent 0.5 gives
        // lowVolume 0.3. Other channels are ignored.
        if (MediaChannel.AUDIO.channelName.equals(currChannelPlayer.channelName)) {
            originVolume = volume;
            lowVolume = perCent * originVolume;
        }
    }

    /**
     * Takes effect at once. For example, weight 0.25 with originVolume 0.8 makes lowVolume 0.2.
     * Players that are already ducked are not re-set here.
     */
    public void setAudioVolumeWeight(float perCent) {
        this.perCent = perCent;
        lowVolume = perCent * originVolume;
    }
}
