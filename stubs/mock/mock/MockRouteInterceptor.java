/* Stand-in for the app's debug mock interceptor (package mock, absent from the first commit): the mock route
 * rules live in the debug tools, which this build does not have, so every request passes through unchanged. */
package mock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MockRouteInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
