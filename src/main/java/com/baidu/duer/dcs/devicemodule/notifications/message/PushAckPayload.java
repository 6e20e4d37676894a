package com.baidu.duer.dcs.devicemodule.notifications.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Confirms a push by its token.
 */
public class PushAckPayload extends Payload implements Serializable {
    public String token;

    public PushAckPayload() {
    }

    public PushAckPayload(String token) {
        this.token = token;
    }
}
