/* Stand-in for the OkHttp wrapper library's request builder base (package request, absent from the first commit):
 * the tag, url, parameters and headers every request of net.jalvovia.HttpClient takes; build() makes the call. */
package request;

import java.util.LinkedHashMap;
import java.util.Map;

import call.OtaCallback;
import okhttp3.Headers;
import okhttp3.Request;

public abstract class RequestBuilder<T extends RequestBuilder<T>> {
    protected Object tag;
    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return self();
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder().tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    headerBuilder.add(header.getKey(), header.getValue());
                }
            }
        }
        return builder.headers(headerBuilder.build());
    }

    /** The url with the parameters as its query. */
    protected String urlWithParams() {
        if (params == null || params.isEmpty()) {
            return url;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        okhttp3.HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> param : new LinkedHashMap<>(params).entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public abstract OtaCallback build();
}
