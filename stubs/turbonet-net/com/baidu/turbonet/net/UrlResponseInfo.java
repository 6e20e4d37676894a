/* Stand-in for the TurboNet network SDK's response info (com.baidu.turbonet.net, not served): URL, status code and
 * headers of a response. */
package com.baidu.turbonet.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrlResponseInfo {
    private final String url;
    private final int httpStatusCode;
    private final Map<String, List<String>> headers;

    public UrlResponseInfo(String url, int httpStatusCode, Map<String, List<String>> headers) {
        this.url = url;
        this.httpStatusCode = httpStatusCode;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public Map<String, List<String>> getAllHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "UrlResponseInfo{url=" + url + ", code=" + httpStatusCode + "}";
    }
}
