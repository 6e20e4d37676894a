package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent when recording stops, with the reason (and the recognizer's error for an ASR error).
 */
public class ListenStoppedPayload extends Payload implements Serializable {
    public StopVoiceRequestReason reason;
    public Extra extra;

    public static class Extra implements Serializable {
        public String asrError;

        public Extra(String asrError) {
            this.asrError = asrError;
        }
    }
}
