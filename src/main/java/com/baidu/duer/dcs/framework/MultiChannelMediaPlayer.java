/*
 * Keeps a list of named channels with priorities, each wrapping an IMediaPlayer, and hands the
 * choice of which channel plays to a replaceable IMultiChannelStrategy, which defaults to
 * MultiChannelPauseStrategy. Changes to a channel's state (setActive, play) call back into
 * activateChannel or deactivateChannel. Those run the strategy directly on the main thread, or
 * post it there through a main-looper Handler when called from another thread. The exception is
 * deactivation on the Puffer link, which runs on the calling thread. While isPauseAll is set,
 * deactivation never reaches the strategy. SpeakerController applies mute and volume to every
 * channel but reads them back only from the SPEAK channel.
 */
package com.baidu.duer.dcs.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.LinkedList;

/**
 * 维护多个mediaplayer
 */
@KeepClassAll
public class MultiChannelMediaPlayer {

    private final static String TAG = "MultiChannelMediaPlayer";
    /**
     * Channels in the order they were added; each lookup by name returns the first match, so a
     * later channel with a duplicate name is never found.
     */
    private LinkedList<ChannelMediaPlayer> channelMediaPlayers = new LinkedList<ChannelMediaPlayer>();
    /**
     * Set to the default strategy in the constructor; every use checks it for null first.
     */
    private IMultiChannelStrategy iMultiChannelStrategy;
    /**
     * Bound to the main looper, so posted runnables run the strategy on the main thread.
     */
    private Handler mHandlerMain;
    /**
     * While true, deactivateChannel returns before calling the strategy, so no channel is handed
     * to it on deactivation; it is set only through setPauseAll.
     */
    private boolean isPauseAll;

    /**
     * Instantiates a new Multi channel media player.
     */
    public MultiChannelMediaPlayer() {
        mHandlerMain = new Handler(Looper.getMainLooper());
        iMultiChannelStrategy = new MultiChannelPauseStrategy();
    }

    /**
     * The interface Speaker controller.
     */
    public interface SpeakerController {
        /**
         * Sets mute.
         *
         * @param isMute the is mute
         */
        void setMute(boolean isMute);

        /**
         * Sets volume.
         *
         * @param volume the volume
         */
        void setVolume(float volume);

        /**
         * Gets mute.
         *
         * @return the mute
         */
        boolean getMute();

        /**
         * Gets volume.
         *
         * @return the volume
         */
        float getVolume();
    }

    /**
     * Reports the mute state of the first SPEAK channel only, or false when no SPEAK channel
     * exists.
     */
    private boolean getMute() {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            if (cp.channelName.equals(MediaChannel.SPEAK.channelName)) {
                return cp.getMute();
            }
        }
        return false;
    }

    /**
     * Volume of the first SPEAK channel, or 0.0f when no SPEAK channel exists.
     */
    private float getVolume() {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            if (cp.channelName.equals(MediaChannel.SPEAK.channelName)) {
                return cp.getVolume();
            }
        }
        return 0.0f;
    }

    /**
     * Stops only the wrapped player and leaves the active flag alone; ChannelMediaPlayer.stop
     * clears that flag before calling here.
     */
    private void handleStop(ChannelMediaPlayer channelMediaPlayer) {
        if (channelMediaPlayer == null) {
            return;
        }
        if (channelMediaPlayer.mediaPlayer != null) {
            channelMediaPlayer.mediaPlayer.stop();
        }
    }

    /**
     * Unlike getMute, applies to every channel, not just SPEAK.
     */
    private void setMute(boolean isMute) {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            cp.setMute(isMute);
        }
    }

    /**
     * Goes through ChannelMediaPlayer.setVolume, so the strategy's onVolumeChanged is called once
     * for each channel.
     */
    private void setVolume(float volume) {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            cp.setVolume(volume);
        }
    }

    /**
     * Activate channel.
     *
     * @param activeChannel the active channel
     */
    public void activateChannel(final ChannelMediaPlayer activeChannel) {
        // On the main thread the strategy runs at once; otherwise it is posted, and isECMode is
        // then read when the runnable runs rather than at call time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (iMultiChannelStrategy != null) {
                iMultiChannelStrategy.activateChannel(activeChannel, channelMediaPlayers, DcsGlobalConfig.isECMode);
            }
        } else {
            mHandlerMain.post(new Runnable() {
                @Override
                public void run() {
                    if (iMultiChannelStrategy != null) {
                        iMultiChannelStrategy.activateChannel(activeChannel, channelMediaPlayers, DcsGlobalConfig
                                .isECMode);
                    }
                }
            });
        }

    }

    /**
     * Add listener to all media player.
     *
     * @param listener the listener
     */
    public void addListenerToAllMediaPlayer(IMediaPlayer.IMediaPlayerListener listener) {
        // Reaches only the channels already added; a channel added later does not get this
        // listener.
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            cp.addMediaPlayerListener(listener);
        }
    }

    /**
     * Add new channel.
     *
     * @param mediaPlayer the media player
     * @param name        the name
     * @param priority    the priority
     * @return the i channel media player
     */
    public IChannelMediaPlayer addNewChannel(IMediaPlayer mediaPlayer, String name, int priority) {
        // The new channel starts inactive and is appended at the end of the list.
        ChannelMediaPlayer channelMediaPlayer = new ChannelMediaPlayer(name, priority,
                                                                       mediaPlayer);
        channelMediaPlayers.add(channelMediaPlayer);
        if (iMultiChannelStrategy != null) {
            // Gives the strategy the new channel's starting volume, in the same way
            // setMultiChannelStrategy does for every existing channel.
            iMultiChannelStrategy.onVolumeChanged(channelMediaPlayer, channelMediaPlayer.getVolume());
        }
        return channelMediaPlayer;
    }

    /**
     * Deactivate channel.
     *
     * @param deactivateChannel the deactivate channel
     */
    public void deactivateChannel(final ChannelMediaPlayer deactivateChannel) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (iMultiChannelStrategy != null) {
                LogUtil.dc(TAG, "findToPlay-isPauseAll:" + isPauseAll);
                // The pause-all flag suppresses deactivation before the strategy is called.
                if (isPauseAll) {
                    return;
                }
                iMultiChannelStrategy.deactivateChannel(deactivateChannel, channelMediaPlayers, DcsGlobalConfig
                        .isECMode);
            }
        } else {
            // On the Puffer link type, a call from a thread other than the main thread runs the
            // strategy synchronously on that thread instead of posting it.
            if (DcsGlobalConfig.sLinkType.equalsIgnoreCase("android_sdk_v3_puffer")) {
                if (iMultiChannelStrategy != null) {
                    LogUtil.dc(TAG, "puffer-findToPlay-isPauseAll:" + isPauseAll);
                    if (isPauseAll) {
                        return;
                    }
                    iMultiChannelStrategy.deactivateChannel(deactivateChannel, channelMediaPlayers, DcsGlobalConfig
                            .isECMode);
                }
            } else {
                // On other link types the strategy is posted to the main thread, and isPauseAll is
                // checked when the runnable runs rather than when it is posted.
                mHandlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iMultiChannelStrategy != null) {
                            LogUtil.dc(TAG, "findToPlay-isPauseAll:" + isPauseAll);
                            if (isPauseAll) {
                                return;
                            }
                            iMultiChannelStrategy.deactivateChannel(deactivateChannel, channelMediaPlayers,
                                                                    DcsGlobalConfig
                                                                            .isECMode);
                        }
                    }
                });
            }
        }

    }

    /**
     * Gets channel media player.
     *
     * @param mediaChannel the media channel
     * @return the channel media player
     */
    public ChannelMediaPlayer getChannelMediaPlayer(MediaChannel mediaChannel) {
        // Matches on channelName and returns the first match, or null when no channel has that
        // name.
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            if (cp.channelName.equals(mediaChannel.channelName)) {
                return cp;
            }
        }
        return null;
    }

    /**
     * Pause all 暂停
     */
    public void pauseAll() {
        // Pauses every channel, active or not, and leaves each active flag unchanged.
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            cp.pause();
        }
    }

    /**
     * Remove all mediaPlayer listener.
     *
     * @param listener the listener
     */
    public void removeAllMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            cp.removeMediaPlayerListener(listener);
        }
    }

    /**
     * reset
     *
     * @param channelName the channel name
     */
    public void reset(String channelName) {
        // Resets only the first channel with that name, which also clears its active flag.
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            if (cp.channelName.equals(channelName)) {
                cp.reset();
                break;
            }
        }
    }

    /**
     * Sets multi channel strategy.
     *
     * @param iMultiChannelStrategy the multi channel strategy
     */
    public void setMultiChannelStrategy(IMultiChannelStrategy iMultiChannelStrategy) {
        if (this.iMultiChannelStrategy == null) {
            return;
        }
        this.iMultiChannelStrategy = iMultiChannelStrategy;
        // The new strategy receives each existing channel's current volume, so it starts with the
        // same volume picture the previous one had.
        for (ChannelMediaPlayer cp : channelMediaPlayers) {
            this.iMultiChannelStrategy.onVolumeChanged(cp, cp.getVolume());
        }
    }

    /**
     * Stop all.
     */
    public void stopAll() {
        for (ChannelMediaPlayer cp : channelMediaPlayers) {

            // Inactive channels are left as they are.
            if (!cp.isActive()) {
                continue;
            }
            // SPEAK and ALERT channels are stopped, which clears their active flag; every other
            // active channel is only paused and stays active.
            if (cp.channelName.equals(MediaChannel.SPEAK.channelName)
                || cp.channelName.equals(MediaChannel.ALERT.channelName)) {

                IMediaPlayer.PlayState playState = cp.getPlayState();
                // Skips channels whose player is already in error, idle, stopped or completed, so
                // stop is not issued again.
                if (playState == IMediaPlayer.PlayState.ERROR
                    || playState == IMediaPlayer.PlayState.IDLE
                    || playState == IMediaPlayer.PlayState.STOPPED
                    || playState == IMediaPlayer.PlayState.COMPLETED) {
                    continue;
                }
                cp.stop();
            } else {
                cp.pause();
            }
        }
    }

    /**
     * Each call returns a new wrapper, and all of them act on this instance's channels.
     */
    public SpeakerController getSpeakerController() {
        return new SpeakerControllerImpl();
    }

    /**
     * 是否暂停所有的播放
     *
     * @param isPauseAll 是否暂停所有的播放
     */
    public void setPauseAll(boolean isPauseAll) {
        this.isPauseAll = isPauseAll;
    }

    public final class SpeakerControllerImpl implements SpeakerController {

        private SpeakerControllerImpl() {
        }

        @Override
        public void setMute(boolean isMute) {
            MultiChannelMediaPlayer.this.setMute(isMute);
            // After muting, runs the strategy's deactivation with a null channel, under the same
            // isPauseAll and thread rules as any other deactivation.
            MultiChannelMediaPlayer.this.deactivateChannel(null);
        }

        @Override
        public void setVolume(float volume) {
            MultiChannelMediaPlayer.this.setVolume(volume);
            // Same follow-up as setMute: after changing volume, the strategy's deactivation runs
            // with a null channel.
            MultiChannelMediaPlayer.this.deactivateChannel(null);
        }

        @Override
        public boolean getMute() {
            return MultiChannelMediaPlayer.this.getMute();
        }

        @Override
        public float getVolume() {
            return MultiChannelMediaPlayer.this.getVolume();
        }
    }

    /**
     * The type Channel media player.
     */
    public final class ChannelMediaPlayer implements IChannelMediaPlayer {
        /**
         * The Channel name.
         */
        public String channelName;
        /**
         * The Priority.
         */
        public int priority;
        /**
         * The Media player.
         */
        public IMediaPlayer mediaPlayer;
        /**
         * Set by setActive and cleared by stop and reset; stopAll skips channels where it is
         * false.
         */
        public boolean active;

        /**
         * The Current resource.
         */
        public IMediaPlayer.MediaResource currentResource;

        /**
         * Instantiates a new Channel media player.
         *
         * @param channelName the channel name
         * @param priority    the priority
         * @param mediaPlayer the media player
         */
        public ChannelMediaPlayer(String channelName, int priority,
                                  IMediaPlayer mediaPlayer) {
            this.channelName = channelName;
            this.priority = priority;
            this.mediaPlayer = mediaPlayer;
            active = false;
        }

        /**
         * Play or resume.
         */
        public void playOrResume() {
            if (mediaPlayer == null) {
                LogUtil.wc(TAG, "mediaPlayer is null");
                return;
            }

            IMediaPlayer.PlayState playState = mediaPlayer.getPlayState();
            LogUtil.ic(TAG, "playState:" + playState.toString() + "," + channelName);
            switch (playState) {
                case PAUSED:
                    mediaPlayer.resume();
                    break;
                case IDLE:
                    if (currentResource != null) {
                        mediaPlayer.play(currentResource);
                    }
                    break;
                default:
                    break;
            }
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
        public long getDuration() {
            // Returns 0 when there is no wrapped player.
            if (mediaPlayer == null) {
                return 0;
            }
            return mediaPlayer.getDuration();
        }

        @Override
        public IMediaPlayer.PlayState getPlayState() {
            return mediaPlayer.getPlayState();
        }

        @Override
        public boolean getMute() {
            return mediaPlayer.getMute();
        }

        @Override
        public void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void addMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
            mediaPlayer.addMediaPlayerListener(listener);
        }

        @Override
        public void removeMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
            mediaPlayer.removeMediaPlayerListener(listener);
        }

        @Override
        public float getBufferPercentage() {
            return mediaPlayer.getBufferPercentage();
        }

        @Override
        public void play(IMediaPlayer.MediaResource mediaResource) {
            // Does not start playback itself: it stores the resource, resets the player and hands
            // control to the strategy through deactivateChannel; the stored resource is later
            // played by playOrResume when the player reports IDLE.
            currentResource = mediaResource;

            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            deactivateChannel(this);
        }

        @Override
        public void reset() {
            // Clears the active flag before resetting the player.
            active = false;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }

        @Override
        public void resume() {
            mediaPlayer.resume();
        }

        @Override
        public void setActive(boolean isActive) {
            LogUtil.dc(TAG,
                       "ChannelMediaPlayer-setActive-isActive:" + isActive + ",name=" + channelName);
            // The flag is set before the strategy is called, so the strategy sees the new value on
            // both the direct and the posted path.
            this.active = isActive;
            if (isActive) {
                activateChannel(this);
            } else {
                deactivateChannel(this);
            }
        }

        @Override
        public void seekTo(int percent) {
            mediaPlayer.seekTo(percent);
        }

        @Override
        public void setMute(boolean isMute) {
            mediaPlayer.setMute(isMute);
        }

        @Override
        public void setVolume(float volume) {
            // The strategy is told about the new volume before the player applies it.
            if (iMultiChannelStrategy != null) {
                iMultiChannelStrategy.onVolumeChanged(this, volume);
            }
            mediaPlayer.setVolume(volume);
        }

        @Override
        public void stop() {
            LogUtil.ic(TAG, "ChannelMediaPlayer-stop-channelName:" + channelName);
            // Clears the flag first, so isActive already reports false while the player is
            // stopping.
            active = false;
            handleStop(this);
        }

        @Override
        public String toString() {
            // For example, a channel named speak with priority 2 that is active prints
            // "channelName:speak,priority:2,isActive:true".
            StringBuilder sb = new StringBuilder();
            sb.append("channelName:").append(channelName).append(",")
                    .append("priority:").append(priority).append(",")
                    .append("isActive:").append(active);
            return sb.toString();
        }

        @Override
        public boolean isActive() {
            return this.active;
        }

        @Override
        public void release() {
            mediaPlayer.release();
        }
    }
}
