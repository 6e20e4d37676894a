/*
 * Collects the settings for a request that carries a string body. Each chained setter writes a
 * field inherited from RequestBuilder2 and returns this builder. build hands the whole builder to
 * PostRequest. setHeaders is declared to return RequestBuilder2, so a chain that continues after
 * it can reach setBody and setParams only through a cast.
 */
package app.net;

import com.baidu.duer.net.config.ParamType;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import app.converter.RequestConverter;
import app.request2.PostRequest;
import app.request2.Request2;

public class BodyRequestBuilder extends RequestBuilder2 {

    /**
     * The body is declared only on this subclass, so code that holds just a RequestBuilder2 cannot
     * reach it without a cast.
     */
    public String body;

    public String getBody() {
        return body;
    }

    public BodyRequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    @Override
    public BodyRequestBuilder setNames(List<String> names) {
        this.names = names;
        return this;
    }

    @Override
    public BodyRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public BodyRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public BodyRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestBuilder2 setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public BodyRequestBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public BodyRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    @Override
    public BodyRequestBuilder setParamType(ParamType paramType) {
        this.paramType = paramType;
        return this;
    }

    public BodyRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public BodyRequestBuilder setConverter(RequestConverter converter) {
        this.converter = converter;
        return this;
    }

    @Override
    public BodyRequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Override
    public BodyRequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    @Override
    public BodyRequestBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    @Override
    public Request2 build() {
        // The builder itself is passed, so PostRequest reads every configured field through its
        // getters, including getBody.
        return new PostRequest(this);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
