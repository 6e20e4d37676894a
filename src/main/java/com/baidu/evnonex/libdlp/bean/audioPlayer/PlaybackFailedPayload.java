package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Playback of a track failed (to-client).
 */
public class PlaybackFailedPayload extends Payload {
    private String token;
    private long offsetInMilliseconds;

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
}
