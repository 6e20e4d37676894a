/*
 * Lazily creates one channel player per media channel (alert, dialogue, audio and voice output)
 * and caches it, so later calls return the same instance. Each player is built by wrapping an
 * IMediaPlayer in a new channel of the shared MultiChannelMediaPlayer, using the name and priority
 * from the matching MediaChannel constant. The message sender, multi-channel player and response
 * dispatcher are fixed at construction and only handed back. The dialog request id handler comes
 * from its process-wide singleton.
 */
package com.baidu.duer.dcs.framework;

import android.media.AudioManager;

import com.baidu.duer.dcs.androidsystemimpl.player.DialogMediaPlayerImpl;
import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.framework.internalapi.IDcsInternalProvider;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;

/**
 * IDcsInternalProvider 的实现，按需创建各通道的播放器.
 */
public class DcsInternalProviderImpl implements IDcsInternalProvider {
    private IMessageSender messageSender;
    /**
     * Every channel created by the getters is registered here, so it must be non-null before any
     * channel getter is called.
     */
    private MultiChannelMediaPlayer multiChannelMediaPlayer;
    /**
     * These cached wrappers stay null until their getter first runs; this class never replaces or
     * clears them afterwards.
     */
    private IChannelMediaPlayer dialogMediaPlayer;
    private IChannelMediaPlayer alertMediaPlayer;
    private IChannelMediaPlayer audioMediaPlayer;
    private IChannelMediaPlayer voiceOutputMediaPlayer;
    private DcsResponseDispatcher responseDispatcher;

    /**
     * Instantiates a new Dcs internal provider.
     *
     * @param messageSender          the message sender
     * @param multiChannelMediaPlayer the multi channel media player
     * @param responseDispatcher     the response dispatcher
     */
    public DcsInternalProviderImpl(IMessageSender messageSender, MultiChannelMediaPlayer multiChannelMediaPlayer, DcsResponseDispatcher
            responseDispatcher) {
        this.messageSender = messageSender;
        this.multiChannelMediaPlayer = multiChannelMediaPlayer;
        this.responseDispatcher = responseDispatcher;
    }

    @Override
    public IChannelMediaPlayer getAlertMediaPlayer() {
        // Only the first call builds and registers the channel; every later call returns the
        // cached wrapper.
        if (alertMediaPlayer == null) {
            // Alert sounds use the music stream, the same stream as the default audio player.
            IMediaPlayer alertPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
            MediaChannel alertMediaChannel = MediaChannel.ALERT;
            alertMediaPlayer = multiChannelMediaPlayer.addNewChannel(alertPlayer, alertMediaChannel.channelName,
                    alertMediaChannel.priority);
        }
        return alertMediaPlayer;
    }

    @Override
    public IChannelMediaPlayer getDialogMediaPlayer() {
        if (dialogMediaPlayer == null) {
            IMediaPlayer mediaPlayer = new DialogMediaPlayerImpl();
            MediaChannel dialogMediaChannel = MediaChannel.DIALOGUE;
            dialogMediaPlayer = multiChannelMediaPlayer.addNewChannel(mediaPlayer, dialogMediaChannel.channelName,
                    dialogMediaChannel.priority);
        }
        return dialogMediaPlayer;
    }

    @Override
    public IChannelMediaPlayer getAudioMediaPlayer(IMediaPlayer mediaPlayer) {
        // The argument matters only on the first call; once the channel exists, any player passed
        // later is ignored.
        if (audioMediaPlayer == null) {
            IMediaPlayer realMediaPlayer = mediaPlayer;
            // A null argument falls back to a new MediaPlayerImpl on the music stream.
            if (realMediaPlayer == null) {
                realMediaPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
            }
            MediaChannel audioMediaChannel = MediaChannel.AUDIO;
            audioMediaPlayer = multiChannelMediaPlayer.addNewChannel(realMediaPlayer, audioMediaChannel.channelName,
                    audioMediaChannel.priority);
        }
        return audioMediaPlayer;
    }

    @Override
    public IChannelMediaPlayer getVoiceOutputMediaPlayer(IMediaPlayer mediaPlayer) {
        // Unlike the audio channel there is no fallback, so the first call passes mediaPlayer to
        // addNewChannel as given, even when it is null.
        if (voiceOutputMediaPlayer == null) {
            MediaChannel speakMediaChannel = MediaChannel.SPEAK;
            voiceOutputMediaPlayer = multiChannelMediaPlayer.addNewChannel(mediaPlayer, speakMediaChannel
                    .channelName, speakMediaChannel.priority);
        }
        return voiceOutputMediaPlayer;
    }

    public MultiChannelMediaPlayer getMultiChannelMediaPlayer() {
        return multiChannelMediaPlayer;
    }

    @Override
    public DialogRequestIdHandler getDialogRequestIdHandler() {
        // Nothing is cached here; each call asks the singleton again.
        return DialogRequestIdHandler.getInstance();
    }

    @Override
    public IMessageSender getMessageSender() {
        return messageSender;
    }

    @Override
    public DcsResponseDispatcher getResponseDispatcher() {
        return responseDispatcher;
    }
}
