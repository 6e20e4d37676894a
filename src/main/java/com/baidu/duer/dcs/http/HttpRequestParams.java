package com.baidu.duer.dcs.http;

import java.util.List;
import java.util.Map;

/**
 * What a request is made of: URL (and query parameters), headers, body (bytes or multipart),
 * tag for cancelling, timeouts and priority.
 */
public class HttpRequestParams {
    public final String url;
    public final Map<String, String> urlParams;
    public final Map<String, String> headers;
    public final byte[] bodyByte;
    public final List<MultipartItem> multiPartList;
    public final Object tag;
    public final long timeoutMilliseconds;
    public final long connectionTimeoutInMilliseconds;
    public final long readHeadTimeoutInMilliseconds;
    public final long readBodyTimeoutInMilliseconds;
    public final int requestPriority;

    private HttpRequestParams(Builder builder) {
        url = builder.url;
        urlParams = builder.urlParams;
        headers = builder.headers;
        bodyByte = builder.bodyByte;
        multiPartList = builder.multiPartList;
        tag = builder.tag;
        timeoutMilliseconds = builder.timeoutMilliseconds;
        connectionTimeoutInMilliseconds = builder.connectionTimeoutInMilliseconds;
        readHeadTimeoutInMilliseconds = builder.readHeadTimeoutInMilliseconds;
        readBodyTimeoutInMilliseconds = builder.readBodyTimeoutInMilliseconds;
        requestPriority = builder.requestPriority;
    }

    public static class Builder {
        private String url;
        private Map<String, String> urlParams;
        private Map<String, String> headers;
        private byte[] bodyByte;
        private List<MultipartItem> multiPartList;
        private Object tag;
        private long timeoutMilliseconds;
        private long connectionTimeoutInMilliseconds = 10_000;
        private long readHeadTimeoutInMilliseconds = 10_000;
        private long readBodyTimeoutInMilliseconds = 30_000;
        private int requestPriority;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder urlParams(Map<String, String> urlParams) {
            this.urlParams = urlParams;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder bodyByte(byte[] bodyByte) {
            this.bodyByte = bodyByte;
            return this;
        }

        public Builder multiPartList(List<MultipartItem> multiPartList) {
            this.multiPartList = multiPartList;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder timeoutMilliseconds(long timeoutMilliseconds) {
            this.timeoutMilliseconds = timeoutMilliseconds;
            return this;
        }

        public Builder connectionTimeoutInMilliseconds(long timeout) {
            this.connectionTimeoutInMilliseconds = timeout;
            return this;
        }

        public Builder readHeadTimeoutInMilliseconds(long timeout) {
            this.readHeadTimeoutInMilliseconds = timeout;
            return this;
        }

        public Builder readBodyTimeoutInMilliseconds(long timeout) {
            this.readBodyTimeoutInMilliseconds = timeout;
            return this;
        }

        public Builder requestPriority(int requestPriority) {
            this.requestPriority = requestPriority;
            return this;
        }

        public HttpRequestParams build() {
            return new HttpRequestParams(this);
        }
    }
}
