/*
 * Exposes two game-center calls, plain and sync, to WebView script and returns each result as a
 * JSON string. Both share one GameCenterApi cached under a single key in this module's map,
 * created with the stored SwanApiContext on the first call to either. Each checks ApiInterceptor
 * under its own endpoint name before calling the API. A null result, or a failure in a debug
 * build, yields an empty string; in release builds failures propagate to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.gamecenter.GameCenterApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$GameCenterWebviewModule {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * This map is per instance and separate from the V8 module's, so each bridge keeps its own
     * GameCenterApi, which both of its methods share.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Handed to a new GameCenterApi only when the cache misses.
     */
    private SwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Script may call this once the object is registered with a WebView; the string is forwarded
     * unchanged.
     */
    @JavascriptInterface
    public String postGameCenterMessage(final String str) {
        try {
            GameCenterApi gameCenterApi;
            String str2 = "2077414795";
            // Shared key: the get literal, the local used in the put, and the key in the sync
            // method must all match for the two methods to reuse one object.
            Object obj = this.mApis.get("2077414795");
            if (obj != null && (obj instanceof GameCenterApi)) {
                gameCenterApi = (GameCenterApi) obj;
            } else {
                gameCenterApi = new GameCenterApi(this.mSwanApiContext);
                this.mApis.put(str2, gameCenterApi);
            }
            // This endpoint is checked separately from the sync one, so interception can differ
            // between the two calls.
            Pair pairIntercept = ApiInterceptor.intercept(gameCenterApi, "swanAPI/postGameCenterMessage");
            // A true first value means the interceptor's SchemeResult is returned and the API is
            // skipped.
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultPostGameCenterMessage = gameCenterApi.postGameCenterMessage(str);
            // A null SchemeResult is returned as "", which script cannot tell apart from a debug
            // failure.
            String json = schemeResultPostGameCenterMessage == null ? "" : schemeResultPostGameCenterMessage.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[GameCenter.postGameCenterMessage[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // Release builds let the original throwable reach the caller.
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        // The helper throws the caught object itself, so the main-thread crash
                        // reports the original cause.
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Debug-only return value after scheduling the crash.
            return "";
        }
    }

    /**
     * Mirrors postGameCenterMessage but calls the sync method on the same cached GameCenterApi.
     */
    @JavascriptInterface
    public String postGameCenterMessageSync(final String str) {
        try {
            GameCenterApi gameCenterApi;
            String str2 = "2077414795";
            // Same key as the plain method, so whichever method runs first creates the shared
            // GameCenterApi.
            Object obj = this.mApis.get("2077414795");
            if (obj != null && (obj instanceof GameCenterApi)) {
                gameCenterApi = (GameCenterApi) obj;
            } else {
                gameCenterApi = new GameCenterApi(this.mSwanApiContext);
                this.mApis.put(str2, gameCenterApi);
            }
            // This call is checked under the sync endpoint name, so it can be answered early
            // independently of the plain one.
            Pair pairIntercept = ApiInterceptor.intercept(gameCenterApi, "swanAPI/postGameCenterMessageSync");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultPostGameCenterMessageSync = gameCenterApi.postGameCenterMessageSync(str);
            // Null maps to "", otherwise the result's JSON.
            String json = schemeResultPostGameCenterMessageSync == null ? "" : schemeResultPostGameCenterMessageSync.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[GameCenter.postGameCenterMessageSync[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // In release builds the throwable propagates directly and the posted rethrow is
                // never set up.
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Debug builds only: "" is returned now, and the crash follows on the main thread.
            return "";
        }
    }
}
