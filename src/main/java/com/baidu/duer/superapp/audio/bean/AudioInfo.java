/*
 * Holds the state of one playing audio item. It keeps the render payload and copies the payload's
 * token at construction. It also adds client flags (unavailable, QQ music, VIP dialog shown) plus
 * a current time and a dialog id, and token prefix checks classify the item.
 */
package com.baidu.duer.superapp.audio.bean;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    public static final long serialVersionUID = 95271234L;

    public boolean isVipDialogShown = false;

    public String token;

    private long currentTime;

    public int infoType = 0;

    private String dialogId;

    private boolean unavailable = false;

    private boolean isQQMusic = false;

    public RenderPlayerInfoPayload payload;

    /**
     * payload must be non-null because its token is read here; the token is copied once, so later
     * changes to payload do not update token.
     */
    public AudioInfo(RenderPlayerInfoPayload payload) {
        this.payload = payload;
        this.token = payload.getToken();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AudioInfo:: ");
        sb.append("token=").append(token);
        sb.append(", currentTime=").append(currentTime);
        sb.append(", infoType=").append(infoType);
        sb.append(", unavailable=").append(unavailable);
        // Dereferences the result of payload.getContent(), so this throws NullPointerException if
        // that result is null.
        sb.append(", audioItemType=").append(payload.getContent().getAudioItemType());
        return sb.toString();
    }

    /**
     * 是否是沉浸式音乐
     */
    public boolean isImmersionMusic() {
        // TextUtils.isEmpty guards against null and "", so a token "Immersion_music_x" gives true
        // while a null token gives false; isSwan works the same way with the "swan_" prefix.
        return !TextUtils.isEmpty(token) && token.startsWith("Immersion_music_");
    }

    /**
     * qq 音乐播放中
     */
    public boolean isQQMusic() {
        return isQQMusic;
    }

    public void setQQMusic(boolean QQMusic) {
        isQQMusic = QQMusic;
    }

    /**
     * 判断 token 是否以 swan_ 开头
     */
    public boolean isSwan() {
        return !TextUtils.isEmpty(token) && token.startsWith("swan_");
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getToken() {
        return token;
    }

    public boolean isUnvailable() {
        return unavailable;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setUnvailable(boolean unvailable) {
        this.unavailable = unvailable;
    }
}
