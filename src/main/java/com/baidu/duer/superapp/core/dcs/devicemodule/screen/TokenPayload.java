/*
 * Payload that carries a single public token string and nothing else.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * 模版的token
 */

public class TokenPayload extends Payload {
    public String token;
}
