package com.baidu.duer.dcs.devicemodule.notifications.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The server asks the device to confirm a push, by its token.
 */
public class RequirePushAckPayload extends Payload implements Serializable {
    public String token;
}
