package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent when listening timed out, with its initiator.
 */
public class ListenTimedOutPayload extends Payload implements Serializable {
    public Initiator initiator;
}
