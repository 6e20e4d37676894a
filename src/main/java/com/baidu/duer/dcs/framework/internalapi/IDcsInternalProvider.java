package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * The SDK's internal pieces that device modules are built from: the message sender, the
 * channel players, the response dispatcher and the dialog request id handler.
 */
@KeepClassAll
public interface IDcsInternalProvider {
    IChannelMediaPlayer getAlertMediaPlayer();

    IChannelMediaPlayer getDialogMediaPlayer();

    IChannelMediaPlayer getAudioMediaPlayer(IMediaPlayer mediaPlayer);

    IChannelMediaPlayer getVoiceOutputMediaPlayer(IMediaPlayer mediaPlayer);

    DialogRequestIdHandler getDialogRequestIdHandler();

    IMessageSender getMessageSender();

    DcsResponseDispatcher getResponseDispatcher();
}
