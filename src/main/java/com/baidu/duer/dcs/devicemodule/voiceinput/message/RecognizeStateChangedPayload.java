package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Reports that recognition heard nothing or too little, with the initiator.
 */
public class RecognizeStateChangedPayload extends Payload implements Serializable {
    public Status status;
    public Initiator initiator;

    public enum Status {
        ASR_NO_INPUT,
        ASR_LOW_QUALITY
    }
}
