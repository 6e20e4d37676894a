package request;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the common headers of its RequestConfig to every request that does not carry them yet. */
public class RequestInterceptor implements Interceptor {
    private final RequestConfig config;

    public RequestInterceptor(RequestConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> e : config.getCommonHeaders().entrySet()) {
            if (request.header(e.getKey()) == null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
