package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Player status pushed by the device on a change (to-client).
 */
public class AudioPlayerNotifyStatusPayload extends Payload {
    public com.baidu.evnonex.libdlp.bean.systemMode.SystemModeStatusPayload.Mode currentMode;
    private PlayerActivityEnum playerActivity;
    private String token;
    private long offsetInMilliseconds;
    private long duration;

    public PlayerActivityEnum getPlayerActivity() {
        return playerActivity;
    }

    public void setPlayerActivity(PlayerActivityEnum playerActivity) {
        this.playerActivity = playerActivity;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getOffsetInMilliseconds() {
        return offsetInMilliseconds;
    }

    public void setOffsetInMilliseconds(long offsetInMilliseconds) {
        this.offsetInMilliseconds = offsetInMilliseconds;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public com.baidu.evnonex.libdlp.bean.systemMode.SystemModeStatusPayload.Mode getCurrentMode() {
        return currentMode;
    }
}
