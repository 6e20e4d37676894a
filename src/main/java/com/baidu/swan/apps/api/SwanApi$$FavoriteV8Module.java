/*
 * Exposes showFavoriteGuide to script through a V8 binding object and returns the result as a JSON
 * string. A call looks up or lazily creates one ShowFavoriteGuideApi in this module's map. It then
 * lets ApiInterceptor answer the endpoint early, or forwards the caller's string to the API and
 * serializes what comes back. Release builds propagate failures. Debug builds post them to the
 * main thread and return an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.module.favorite.ShowFavoriteGuideApi;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$FavoriteV8Module {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Holds a single ShowFavoriteGuideApi under a fixed key. The map belongs to this instance, so
     * the Webview module of the same name keeps a separate API object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private SwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * The string argument reaches the API unchanged; any parsing happens inside
     * ShowFavoriteGuideApi.
     */
    @JavascriptInterface
    public String showFavoriteGuide(final String str) {
        try {
            ShowFavoriteGuideApi showFavoriteGuideApi;
            String str2 = "269275578";
            // An absent entry, or one of another type, leads to a new ShowFavoriteGuideApi that
            // overwrites the key.
            Object obj = this.mApis.get("269275578");
            if (obj != null && (obj instanceof ShowFavoriteGuideApi)) {
                showFavoriteGuideApi = (ShowFavoriteGuideApi) obj;
            } else {
                showFavoriteGuideApi = new ShowFavoriteGuideApi(this.mSwanApiContext);
                this.mApis.put(str2, showFavoriteGuideApi);
            }
            // When the Pair's first value is true, its second must be a SchemeResult, which is
            // returned as JSON without calling the API.
            Pair pairIntercept = ApiInterceptor.intercept(showFavoriteGuideApi, "swanAPI/showFavoriteGuide");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultShowFavoriteGuide = showFavoriteGuideApi.showFavoriteGuide(str);
            // A null result is returned as "", the same value a caught debug-build failure
            // produces.
            String json = schemeResultShowFavoriteGuide == null ? "" : schemeResultShowFavoriteGuide.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Favorite.showFavoriteGuide[type:V8, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        // The rethrow helper lets the checked or unchecked original escape run()
                        // unchanged, so the main thread crashes with the real cause.
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Only debug builds reach here; script gets "" now and the crash follows on the main
            // thread.
            return "";
        }
    }
}
