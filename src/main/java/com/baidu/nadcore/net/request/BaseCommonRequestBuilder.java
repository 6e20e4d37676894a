/*
 * Builder step that stores a finished OkHttp body for BaseCommonRequest; leaving it null yields a
 * zero-length body there.
 */
package com.baidu.nadcore.net.request;

public abstract class BaseCommonRequestBuilder<BUILDER extends BaseCommonRequestBuilder> extends BaseRequestBuilder<BUILDER> {
    public okhttp3.RequestBody requestBody;

    public BUILDER requestBody(okhttp3.RequestBody body) {
        this.requestBody = body;
        return self();
    }
}
