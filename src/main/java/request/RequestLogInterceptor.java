package request;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method, URL, answer code and time. */
public class RequestLogInterceptor implements Interceptor {
    private static final String TAG = "HttpRequest";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
