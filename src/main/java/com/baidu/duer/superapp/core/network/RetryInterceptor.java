/*
 * Retries failed requests only for URLs that contain a listed host fragment; other requests pass
 * through once. Inside the retry path, a null response stands for an IOException thrown by the
 * chain.
 */
package com.baidu.duer.superapp.core.network;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Matched as a plain substring anywhere in the full URL, including its path and query.
     */
    private static String[] mWhiteList = { "dwz.cn" };

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        if (isInWhiteList(request.url().toString())) {
            int retryNum = 0;
            Response response = proceedRequest(chain, request);
            // Makes at most MAX_RETRY_COUNT attempts. With three, attempts run at retryNum 0, 1
            // and 2, then the loop stops and the last response is returned even if unsuccessful.
            // Each failed response is closed before the next attempt.
            while (response == null || !response.isSuccessful()) {
                if (retryNum < MAX_RETRY_COUNT - 1) {
                    retryNum++;
                    Logger.t(TAG).w("Proceed request exception or " +
                            "request not successful, retry:: " + request.url().toString());
                    if (response != null) {
                        response.close();
                    }
                    response = proceedRequest(chain, request);
                } else {
                    break;
                }
            }
            // If the last attempt threw, one more call is made without catching, so its
            // IOException reaches the caller.
            if (response == null) {
                Logger.t(TAG).w("Proceed request exception or " +
                        "request not successful, last retry:: " + request.url().toString());
                response =  chain.proceed(request);
            }
            return response;
        } else {
            return chain.proceed(request);
        }
    }

    private Response proceedRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException ex) {
            // 通过response == null 来反馈异常调用
        }
        return response;
    }

    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String item : mWhiteList) {
            if (url.contains(item)) {
                return true;
            }
        }
        return false;
    }
}
