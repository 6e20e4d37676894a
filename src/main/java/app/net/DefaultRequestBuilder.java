/*
 * Collects the settings for a request without a body, using the same chained setters over fields
 * inherited from RequestBuilder2, and build hands the builder to GetRequest. setHeaders,
 * setMediaType and setParamType are declared to return RequestBuilder2, so setParams, which only
 * this subclass declares, must come before them in a chain or be reached through a cast. setNames
 * is not overridden, so calling it on this builder goes to the base version.
 */
package app.net;

import com.baidu.duer.net.config.ParamType;

import java.util.Map;

import okhttp3.MediaType;

import app.converter.RequestConverter;
import app.request2.GetRequest;
import app.request2.Request2;

public class DefaultRequestBuilder extends RequestBuilder2 {

    @Override
    public DefaultRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public DefaultRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public DefaultRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestBuilder2 setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public RequestBuilder2 setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public DefaultRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    @Override
    public RequestBuilder2 setParamType(ParamType paramType) {
        this.paramType = paramType;
        return this;
    }

    public DefaultRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public DefaultRequestBuilder setConverter(RequestConverter converter) {
        this.converter = converter;
        return this;
    }

    @Override
    public DefaultRequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Override
    public DefaultRequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    @Override
    public DefaultRequestBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    @Override
    public Request2 build() {
        // GetRequest receives the builder itself and reads the configured fields through its
        // getters.
        return new GetRequest(this);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
