/*
 * Builds a GET call from the builder's tag, URL, params and headers, then applies its per-call
 * timeouts; validation, caching and callbacks come from BaseRequest2.
 */
package app.request2;

import app.net.RequestBuilder2;
import call.OtaCallback;
import net.jalvovia.HttpClient;

public class GetRequest extends BaseRequest2 {

    public GetRequest(RequestBuilder2 builder) {
        super(builder);
    }

    @Override
    public OtaCallback createRequest() {
        return HttpClient
                .get()
                .tag(builder.getTag())
                .url(builder.getUrl())
                .params(builder.getParams())
                .headers(builder.getHeaders())
                .build()
                .writeTimeout(builder.getWriteTimeout())
                .connectTimeout(builder.getConnectTimeout())
                .readTimeout(builder.getReadTimeout());
    }
}
