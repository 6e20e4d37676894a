/*
 * Exposes SubscriptionApi.subscribeService to JavaScript as a single bridge method returning a
 * JSON string. The call lazily creates one SubscriptionApi from the stored SwanApiContext and
 * caches it in mApis, lets ApiInterceptor short-circuit swanAPI/subscribeService, and otherwise
 * serializes the SchemeResult of the real call. Release builds rethrow failures; with DEBUG set
 * they are reposted to the main looper and an empty string is returned.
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
 * V8Module for Subscription
 */
@Keep
public class SwanApi$$SubscriptionV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    /**
     * Holds at most one SubscriptionApi under a single key; the map belongs to this instance, so
     * it is not shared with the Webview subscription module.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private SwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String subscribeService(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("-947445811");
            SubscriptionApi baseApi;
            if (cachedApi != null && cachedApi instanceof SubscriptionApi) {
                baseApi = (SubscriptionApi) cachedApi;
            } else {
                baseApi = new SubscriptionApi(mSwanApiContext);
                // Separate get and put: concurrent first calls may each build a SubscriptionApi,
                // and the last put stays.
                mApis.put("-947445811", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/subscribeService");
            // A true first value returns the interceptor's JSON and skips subscribeService.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.subscribeService(params);
            // A null result maps to an empty string.
            java.lang.String v8Result = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Subscription")
                        .append(".")
                        .append("subscribeService")
                        .append("[type:V8, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(v8Result);
            }
            return v8Result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                // With DEBUG set, the failure is raised later on the main thread while this method
                // returns an empty string.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }
}
