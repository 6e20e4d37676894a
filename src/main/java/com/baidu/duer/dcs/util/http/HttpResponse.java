package com.baidu.duer.dcs.util.http;

import java.io.InputStream;
import java.util.Map;

/**
 * A response read off the link's own stream (Http1Codec): status line, headers and the body
 * stream that follows them.
 */
public class HttpResponse {
    public StatusLine statusLine;
    public Map<String, String> headers;
    public InputStream body;
}
