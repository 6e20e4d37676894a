/*
 * Builds an OkHttp DELETE request with the body set on its builder, or a zero-length body when
 * none was set. Its builder only supplies self() and build(); URL, tag, timeouts and body come
 * from the shared builder bases.
 */
package com.baidu.nadcore.net.request;

import androidx.annotation.NonNull;

import okhttp3.Request;

public class DeleteRequest extends BaseCommonRequest<DeleteRequest.DeleteRequestBuilder> {
    public DeleteRequest(DeleteRequestBuilder builder) {
        super(builder);
        // This is the third build in the constructor chain. Each build asks the builder for a
        // fresh Request.Builder, so the final value here reflects the fields every constructor has
        // set.
        this.targetRequest = buildTargetRequest();
    }

    @Override // com.baidu.nadcore.net.request.AbstractRequest
    @NonNull
    public Request buildTargetRequest() {
        Request.Builder builder = this.builder.fillTargetBuilder();
        // OkHttp's delete takes the body that buildTargetRequestBody supplies.
        return builder.delete(buildTargetRequestBody()).build();
    }

    public static class DeleteRequestBuilder extends BaseCommonRequestBuilder<DeleteRequestBuilder> {
        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public DeleteRequestBuilder self() {
            return this;
        }

        @Override // com.baidu.nadcore.net.request.AbstractRequestBuilder
        public DeleteRequest build() {
            return new DeleteRequest(this);
        }
    }
}
