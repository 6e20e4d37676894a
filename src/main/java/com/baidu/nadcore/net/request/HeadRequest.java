/*
 * Builds an OkHttp HEAD request from the shared URL and tag. It inherits the body plumbing of
 * BaseCommonRequest, but its target request never carries a body.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;

import okhttp3.Request;

public class HeadRequest extends BaseCommonRequest<HeadRequest.HeadRequestBuilder> {
    public HeadRequest(HeadRequestBuilder builder) {
        super(builder);
        // Like the other concrete requests, it replaces the target built earlier in the
        // constructor chain with one built from the fully set fields.
        this.targetRequest = buildTargetRequest();
    }

    @Override // com.baidu.nadcore.net.request.AbstractRequest
    @NonNull
    public Request buildTargetRequest() {
        Request.Builder builder = this.builder.fillTargetBuilder();
        // head() takes no body, so requestBody set on the builder is not read here.
        Request request = builder.head().build();
        return request;
    }

    public static class HeadRequestBuilder extends BaseCommonRequestBuilder<HeadRequestBuilder> {
        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public HeadRequestBuilder self() {
            return this;
        }

        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public HeadRequest build() {
            return new HeadRequest(this);
        }
    }
}
