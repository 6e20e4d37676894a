/*
 * Sends OkHttp logging-interceptor lines to logcat under the HttpLogInfo tag only when
 * SystemUtils.isDebug() returns true; otherwise they are dropped.
 */
package com.baidu.duer.superapp.core.network;

import android.util.Log;

import com.baidu.duer.superapp.utils.SystemUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        if (SystemUtils.isDebug()) {
            Log.d("HttpLogInfo", message);
        }
    }
}
