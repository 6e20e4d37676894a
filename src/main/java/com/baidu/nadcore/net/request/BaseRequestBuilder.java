/*
 * Builder base for OkHttp-backed requests. It holds an optional CookieJar and turns the shared URL
 * and tag into an OkHttp Request.Builder.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;

import okhttp3.CookieJar;
import okhttp3.Request;

public abstract class BaseRequestBuilder<BUILDER extends BaseRequestBuilder> extends AbstractRequestBuilder<BUILDER, Request.Builder, Request> {
    public CookieJar cookieJar;

    public BUILDER cookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        return self();
    }

    @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
    @NonNull
    public Request.Builder fillTargetBuilder() {
        // Starts as GET; each concrete request's buildTargetRequest then calls get, head or delete
        // on this builder.
        Request.Builder builder = new Request.Builder().get();
        builder.url(this.url);
        Object tag = this.tag;
        // The tag is attached only when one was given.
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }
}
