/*
 * Exposes SubscriptionApi.subscribeService to WebView JavaScript through @JavascriptInterface,
 * returning JSON text. It follows the same steps as the V8 subscription module: reuse or build a
 * cached SubscriptionApi, consult ApiInterceptor under swanAPI/subscribeService, then convert the
 * SchemeResult, with an empty string for null. Failures propagate directly unless DEBUG is set, in
 * which case they are rethrown on the main thread and the caller gets an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.subscription.SubscriptionApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import evrilix.result.SchemeResult;

/**
 * WebviewModule for Subscription
 */
@Keep
public class SwanApi$$SubscriptionWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    /**
     * Each module instance has its own cache; the V8 module keeps a separate map, so each builds
     * its own SubscriptionApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private SwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String subscribeService(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            // The key is the same string the V8 module uses, but the maps differ, so nothing is
            // shared through it.
            Object cachedApi = mApis.get("-947445811");
            SubscriptionApi baseApi;
            if (cachedApi != null && cachedApi instanceof SubscriptionApi) {
                baseApi = (SubscriptionApi) cachedApi;
            } else {
                baseApi = new SubscriptionApi(mSwanApiContext);
                mApis.put("-947445811", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/subscribeService");
            // The interceptor sees the same call name as in the V8 module, so it cannot tell the
            // two bridges apart by name.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.subscribeService(params);
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Subscription")
                        .append(".")
                        .append("subscribeService")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Using RuntimeException as T lets run() throw e without declaring it,
                        // whatever its real type.
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            // Returned at once; the main thread has not raised the exception yet.
            return "";
        }
    }
}
