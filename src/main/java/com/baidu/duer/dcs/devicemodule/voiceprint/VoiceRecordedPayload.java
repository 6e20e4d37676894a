package com.baidu.duer.dcs.devicemodule.voiceprint;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent for a voiceprint recording: its token and stage.
 */
public class VoiceRecordedPayload extends Payload implements Serializable {
    public String token;
    public int stage;
}
