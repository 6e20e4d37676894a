/*
 * Plain serializable payload that reports voice output state: which voice is playing, its token,
 * the playback offset in milliseconds and the player activity string.
 */
package com.baidu.duer.dcs.devicemodule.voiceoutput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class VoiceOutputStatePayload extends Payload implements Serializable{

    public int voiceId;
    public String token;

    public long offsetInMilliseconds;

    public String playerActivity;

    public VoiceOutputStatePayload() {
    }

    /**
     * The arguments put voiceId last, although it is the first field declared.
     */
    public VoiceOutputStatePayload(String token, long offsetInMilliseconds, String playerActivity, int voiceId) {
        this.token = token;
        this.offsetInMilliseconds = offsetInMilliseconds;
        this.playerActivity = playerActivity;
        this.voiceId = voiceId;
    }
}
