package com.baidu.duer.dcs.devicemodule.httprequest.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer of a DoHttpRequest: status code, headers and body (TEXT or BASE64_ENCODED_BINARY).
 */
public class HttpRequestSucceededPayload extends Payload implements Serializable {
    public String token;
    public String code;
    public Map<String, String> headers;
    public Body body;

    public static class Body implements Serializable {
        public String dataType;
        public String data;
    }
}
