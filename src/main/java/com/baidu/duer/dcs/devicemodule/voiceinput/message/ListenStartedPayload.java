package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent when recording for a recognition starts: audio format and compression, and the initiator.
 */
public class ListenStartedPayload extends Payload implements Serializable {
    public String format;
    public int compressType;
    public Initiator initiator;

    public ListenStartedPayload() {
    }

    public ListenStartedPayload(int compressType) {
        this.compressType = compressType;
        this.format = compressType == 0 ? "AUDIO_L16_RATE_16000_CHANNELS_1" : "AUDIO_BV";
    }
}
