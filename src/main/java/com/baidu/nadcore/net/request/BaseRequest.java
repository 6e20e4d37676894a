/*
 * Fixes the target type to OkHttp's Request and keeps the builder's CookieJar. The jar is assigned
 * only after the superclass constructor has built the target request.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;

import okhttp3.CookieJar;
import okhttp3.Request;

public abstract class BaseRequest<BUILDER extends BaseRequestBuilder> extends AbstractRequest<BUILDER, Request> {
    public CookieJar cookieJar;

    public BaseRequest(@NonNull BUILDER builder) {
        super(builder);
        this.cookieJar = builder.cookieJar;
    }

    /**
     * Returns the Request that AbstractRequest stored, unchanged.
     */
    @Override // com.baidu.nadcore.net.request.AbstractRequest
    public Request getTargetRequest() {
        return super.getTargetRequest();
    }
}
