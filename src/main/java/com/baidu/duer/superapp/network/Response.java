package com.baidu.duer.superapp.network;

import java.util.Map;

/**
 * A finished HTTP exchange: the request's URL, the status code, the headers, the raw body and the body parsed into the
 * request's entity class (the raw string when that class is String).
 */
public class Response<T> {
    private final int code;
    private final String body;
    private final T entity;
    private final Map<String, java.util.List<String>> headers;
    private final String url;

    public Response(String url, int code, String body, T entity, Map<String, java.util.List<String>> headers) {
        this.url = url;
        this.code = code;
        this.body = body;
        this.entity = entity;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public T getEntity() {
        return entity;
    }

    public Map<String, java.util.List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", body=" + body + "}";
    }
}
