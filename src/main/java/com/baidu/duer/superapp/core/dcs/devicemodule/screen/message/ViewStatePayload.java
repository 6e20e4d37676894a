package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The screen's state (client context): the token of what it shows.
 */
public class ViewStatePayload extends Payload implements Serializable {
    public String token;

    public ViewStatePayload(String token) {
        this.token = token;
    }
}
