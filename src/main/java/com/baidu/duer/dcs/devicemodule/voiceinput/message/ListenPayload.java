package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The Listen directive: listen again (follow-up), with its initiator and timeouts.
 */
public class ListenPayload extends Payload implements Serializable {
    public Initiator initiator;
    public Long followUpAskTimeoutInMilliseconds;
    public long duplexListenTimeoutInMilliseconds;
    public long timeoutInMilliseconds;
}
