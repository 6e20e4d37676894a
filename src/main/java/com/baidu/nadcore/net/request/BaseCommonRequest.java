/*
 * Request base that carries an optional OkHttp body. It copies the body from the builder, then
 * rebuilds the target request so that the rebuild sees that body.
 */
package com.baidu.nadcore.net.request;

import okhttp3.MediaType;

public abstract class BaseCommonRequest<BUILDER extends BaseCommonRequestBuilder> extends BaseRequest<BUILDER> {
    public okhttp3.RequestBody requestBody;

    public BaseCommonRequest(BUILDER builder) {
        super(builder);
        this.requestBody = builder.requestBody;
        // The superclass constructor built the target while requestBody was still null; this
        // rebuild uses the real body.
        this.targetRequest = buildTargetRequest();
    }

    public okhttp3.RequestBody buildTargetRequestBody() {
        okhttp3.RequestBody requestBody = this.requestBody;
        // When no body was set, this returns a zero-length body with no media type.
        return requestBody != null ? requestBody : okhttp3.RequestBody.create((MediaType) null, new byte[0]);
    }
}
