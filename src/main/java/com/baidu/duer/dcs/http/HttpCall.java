package com.baidu.duer.dcs.http;

import com.baidu.turbonet.net.UrlRequest;
import com.baidu.turbonet.net.UrlResponseInfo;

/**
 * One request in flight: its URL and tag, and a way to cancel it.
 */
public class HttpCall {
    private final UrlRequest request;
    private final UrlResponseInfo info;

    public HttpCall(UrlRequest request, UrlResponseInfo info) {
        this.request = request;
        this.info = info;
    }

    public String url() {
        return info != null ? info.getUrl() : request == null ? null : request.getUrl();
    }

    public Object tag() {
        return request == null ? null : request.getTag();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
