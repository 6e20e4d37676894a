/*
 * Application interceptor that reissues a request while the response status is not 2xx, up to a
 * fixed number of extra attempts. With maxRetries 3, a request that keeps failing is sent four
 * times and the fourth response is returned as is.
 */
package net.jalvovia;

import java.io.IOException;

import errorlog.ErrorLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetries;
    public int retryCount = 0;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        ErrorLogger.log("retryNum=" + retryCount);
        Response response = chain.proceed(request);
        //请求失败时重新请求，最多重试 maxRetries 次。
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            ErrorLogger.log("retryNum=" + retryCount);
            // The failed response is closed before the next attempt so its body and connection are
            // released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
