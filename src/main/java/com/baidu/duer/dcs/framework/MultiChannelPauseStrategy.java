/*
 * Decides which channels give way when one channel becomes active, and which channels come back
 * when one goes inactive. On activation, each other active channel with priority no higher than
 * the selected one is stopped if it is the speak or alert channel and paused otherwise. Channels
 * with higher priority keep playing. On deactivation, all active channels sharing the highest
 * priority are played or resumed together. Volume changes are ignored.
 */
package com.baidu.duer.dcs.framework;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class MultiChannelPauseStrategy implements IMultiChannelStrategy {
    @Override
    public void activateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer selectedChannelPlayer, LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer>
            channelMediaPlayers, boolean isMute) {
        LogUtil.dc("PauseStrategyMultiChannel", "activateChannel:" + (selectedChannelPlayer != null ?
                selectedChannelPlayer.channelName : ""));
        //isMute 且激活的是DIALOGUE时，不处理其他通道。
        if (isMute && selectedChannelPlayer != null && MediaChannel.DIALOGUE.channelName.equals(selectedChannelPlayer
                .channelName)) {
            return;
        }
        for (MultiChannelMediaPlayer.ChannelMediaPlayer player : channelMediaPlayers) {
            if (player != selectedChannelPlayer) {
                if (player.isActive()) {
                    // Example: if the selected priority is 3, active channels of priority 3 or 2
                    // give way and one of priority 4 keeps playing. A null selection makes nothing
                    // give way.
                    if (selectedChannelPlayer != null && player.priority <= selectedChannelPlayer.priority) {
                        // Speak and alert are stopped rather than paused, so their current
                        // playback ends instead of being held.
                        if (MediaChannel.SPEAK.channelName.equals(player.channelName) || MediaChannel.ALERT
                                .channelName.equals(player.channelName)) {
                            LogUtil.dc("PauseStrategyMultiChannel", player.channelName + " stop");
                            player.stop();
                        } else {
                            LogUtil.dc("PauseStrategyMultiChannel", player.channelName + " pause");
                            player.pause();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVolumeChanged(MultiChannelMediaPlayer.ChannelMediaPlayer selectedChannelPlayer, float volume) {
    }

    @Override
    public void deactivateChannel(MultiChannelMediaPlayer.ChannelMediaPlayer selectedChannelPlayer, LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer>
            channelMediaPlayers, boolean isSpeakCancel) {
        LogUtil.dc("PauseStrategyMultiChannel", "deactivateChannel " + (selectedChannelPlayer != null ?
                selectedChannelPlayer.channelName : ""));
        //在队列中选择优先级最高的活动通道去resume
        playHighestPriorityChannels(selectedChannelPlayer, channelMediaPlayers, isSpeakCancel);
    }

    /**
     * selectedChannelPlayer plays no part in the choice; the deactivated channel is judged like
     * any other, by its own isActive.
     */
    private void playHighestPriorityChannels(@Nullable MultiChannelMediaPlayer.ChannelMediaPlayer selectedChannelPlayer, LinkedList<MultiChannelMediaPlayer.ChannelMediaPlayer> channelMediaPlayers, boolean isSpeakCancel) {
        ArrayList<MultiChannelMediaPlayer.ChannelMediaPlayer> playChannels = new ArrayList<>();
        // Starting at 0 means an active channel of priority 0 can still be chosen, but negative
        // priorities never are. Example: active priorities 2, 5, 5 give [2], then [5], then [5,
        // 5], so both 5s resume.
        int highestPriority = 0;
        for (MultiChannelMediaPlayer.ChannelMediaPlayer player : channelMediaPlayers) {
            // isSpeakCancel 时跳过DIALOGUE通道
            if (!isSpeakCancel || !player.channelName.equals(MediaChannel.DIALOGUE.channelName)) {
                if (player.isActive()) {
                    if (player.priority > highestPriority) {
                        playChannels.clear();
                        playChannels.add(player);
                        highestPriority = player.priority;
                    } else if (player.priority == highestPriority) {
                        playChannels.add(player);
                    }
                }
            }
        }
        LogUtil.dc("PauseStrategyMultiChannel", "playChannels size:" + playChannels.size());
        // An empty list, when no channel is active, resumes nothing.
        for (MultiChannelMediaPlayer.ChannelMediaPlayer player : playChannels) {
            LogUtil.dc("PauseStrategyMultiChannel", "playChannel play :" + player.channelName);
            player.playOrResume();
        }
    }

}
