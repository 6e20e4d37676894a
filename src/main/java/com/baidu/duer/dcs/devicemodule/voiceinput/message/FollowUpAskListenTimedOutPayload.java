package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent when a follow-up question got no answer in time, with its initiator.
 */
public class FollowUpAskListenTimedOutPayload extends Payload implements Serializable {
    public Initiator initiator;
}
