package com.baidu.duer.superapp.audio.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.qplay.QPlayManager;
import org.greenrobot.eventbus.EventBus;

import app.audio5.AudioManager2;
import app.player.data.AudioListEvent;

/**
 * The voice service's render and play directives (mode 0 RenderEvents) that AudioModule hands on:
 * a player info becomes the hub's current item, an audio list page goes to the list screens, a
 * Play directive's stream becomes the current token, and the custom music directives pick the
 * music source or start QQ Music or the phone's own music player.
 */
public class DirectiveHandlerHelper {
    private static final String TAG = "DirectiveHandlerHelper";
    private static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    private final Context context;

    public DirectiveHandlerHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A player info: stored under its token as the current item; opens the player when a card asked for it. */
    public void handleRenderPlayerInfo(Payload payload, String source) {
        RenderPlayerInfoPayload playerInfo = (RenderPlayerInfoPayload) payload;
        String token = playerInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            AudioLog.warn(TAG, "handleRenderPlayerInfo::empty token");
            return;
        }
        AudioManager2 manager = AudioManager2.getInstance();
        manager.storeAudioInfo(token, new AudioInfo(playerInfo));
        if (manager.isAutoPlay()) {
            manager.notifyCallback(false);
            manager.openPlayer(context, source);
        }
    }

    /** A page of the play list: the music list and the player's list page show it. */
    public void handleRenderAudioList(Payload payload, String source) {
        EventBus.getDefault().post(new AudioListEvent((RenderAudioListPayload) payload));
    }

    /** The phone's audio player plays the directive's stream: its token is the current one. */
    public void handlePlay(PlayPayload payload, String source) {
        if (payload.audioItem == null || payload.audioItem.stream == null) {
            return;
        }
        AudioManager2.getInstance().getAudioViewModel().setCurrentToken(payload.audioItem.stream.token);
    }

    /** QQ Music is to play: it is started, and the songs it offers are shown when it calls back. */
    public void handlePlayQQMusic(Payload payload, String source) {
        QPlayManager.getInstance().setPendingPlay(true);
        startActivity(context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE));
    }

    /** The phone's local (or downloaded) music is to play: the hub's stream stops and the music player opens. */
    public void handlePlayLocalMusic(Payload payload, String source) {
        AudioManager2.getInstance().stopPlayer();
        startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
    }

    /** The music source is the voice service's own again. */
    public void changeSourceToDuer() {
        QPlayManager.getInstance().setQQMusicFirst(false);
    }

    /** QQ Music songs come first. */
    public void changeSourceToQQ() {
        QPlayManager.getInstance().setQQMusicFirst(true);
    }

    private void startActivity(Intent intent) {
        if (intent == null) {
            AudioLog.warn(TAG, "no activity to start");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AudioLog.warn(TAG, "no activity for " + intent);
        }
    }
}
