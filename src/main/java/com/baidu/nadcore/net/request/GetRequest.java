/*
 * Builds an OkHttp GET request from the shared URL and tag, with no request body. Its nested
 * builder only adds self() and build() to the common builder chain.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest.GetRequestBuilder> {
    public GetRequest(GetRequestBuilder builder) {
        super(builder);
        // Builds again after the AbstractRequest constructor has already done so; GET reads no
        // subclass field, so both builds describe the same request.
        this.targetRequest = buildTargetRequest();
    }

    @Override // com.baidu.nadcore.net.request.AbstractRequest
    @NonNull
    public Request buildTargetRequest() {
        Request.Builder builder = this.builder.fillTargetBuilder();
        // get() repeats the default that fillTargetBuilder already set.
        return builder.get().build();
    }

    public static class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {
        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public GetRequestBuilder self() {
            return this;
        }

        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
