package com.baidu.duer.dcs.devicemodule.httprequest.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A DoHttpRequest that failed: its token, the reason and the error text.
 */
public class HttpRequestFailedPayload extends Payload implements Serializable {
    public String token;
    public String reason;
    public String errorMessage;
}
