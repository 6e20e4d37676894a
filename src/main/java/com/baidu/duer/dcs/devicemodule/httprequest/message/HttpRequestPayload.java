package com.baidu.duer.dcs.devicemodule.httprequest.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.Map;

/**
 * The DoHttpRequest directive: a request the device makes for the server (method, URL, headers,
 * body as text or base64, timeouts), answered by its token.
 */
public class HttpRequestPayload extends Payload implements Serializable {
    public String token;
    public String url;
    public String method;
    public Map<String, String> headers;
    public Body body;
    public long connectionTimeoutInMilliseconds;
    public long readTimeoutInMilliseconds;

    public static class Body implements Serializable {
        public String dataType;
        public String data;
    }
}
