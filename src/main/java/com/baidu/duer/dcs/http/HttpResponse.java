package com.baidu.duer.dcs.http;

import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.turbonet.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A response of HttpAgent: status, headers and the body, as a stream or read whole as text.
 */
public class HttpResponse {
    private final UrlResponseInfo info;
    private final InputStream inputStream;
    private String bodyText;

    public HttpResponse(UrlResponseInfo info, InputStream inputStream) {
        this.info = info;
        this.inputStream = inputStream;
    }

    public int code() {
        return info == null ? 0 : info.getHttpStatusCode();
    }

    public boolean isSuccessful() {
        int code = code();
        return code >= 200 && code < 300;
    }

    public String header(String name) {
        if (info == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : info.getAllHeaders().entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        if (info != null) {
            for (Map.Entry<String, List<String>> entry : info.getAllHeaders().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return headers;
    }

    public InputStream byteStream() {
        return inputStream;
    }

    /** The body as UTF-8 text, read once. */
    public synchronized String body() {
        if (bodyText == null) {
            if (inputStream == null) {
                bodyText = "";
            } else {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    bodyText = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    LogUtil.wc("HttpResponse", "read body", e);
                    bodyText = "";
                }
            }
        }
        return bodyText;
    }
}
