package mock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Debug mock interceptor for routes. The mock rules live in the debug tools, which the app does not hold, so every
 * request passes through unchanged.
 */
public class MockRouteInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
