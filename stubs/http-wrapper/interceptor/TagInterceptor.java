/* Stand-in for the OkHttp wrapper library's log interceptor (package interceptor, absent from the first commit): each
 * request's method and url and its response's code and time are logged under the tag; verbose adds the headers. */
package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TagInterceptor implements Interceptor {
    private final String tag;
    private final boolean verbose;

    public TagInterceptor(String tag, boolean verbose) {
        this.tag = tag;
        this.verbose = verbose;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url() + (verbose ? "\n" + request.headers() : ""));
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + " ms)"
                + (verbose ? "\n" + response.headers() : ""));
        return response;
    }
}
