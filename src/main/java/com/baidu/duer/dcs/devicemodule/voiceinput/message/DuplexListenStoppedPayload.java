package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.framework.StopVoiceRequestReason;
import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent when full-duplex listening stops: reason, how long it listened, its token and the recognizer's error.
 */
public class DuplexListenStoppedPayload extends Payload implements Serializable {
    public StopVoiceRequestReason reason;
    public long listenDurationInMilliseconds;
    public String token;
    public Extra extra;

    public static class Extra implements Serializable {
        public String asrError;

        public Extra(String asrError) {
            this.asrError = asrError;
        }
    }
}
