/*
 * Exposes showFavoriteGuide to WebView script and returns the SchemeResult as a JSON string. Each
 * call takes the ShowFavoriteGuideApi cached in this module, creating it with the stored
 * SwanApiContext on the first call. ApiInterceptor may answer first. Otherwise the caller's string
 * goes straight to the API. A null result or a debug-build failure yields an empty string, and
 * release builds let the failure propagate.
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
public class SwanApi$$FavoriteWebviewModule {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Per-instance cache: this module and the V8 module never share a ShowFavoriteGuideApi, even
     * though both use the same key text.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private SwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Registered WebView objects expose only methods carrying this annotation to script.
     */
    @JavascriptInterface
    public String showFavoriteGuide(final String str) {
        try {
            ShowFavoriteGuideApi showFavoriteGuideApi;
            String str2 = "269275578";
            // The key must match the local used in the put below, or every call would rebuild the
            // API object.
            Object obj = this.mApis.get("269275578");
            if (obj != null && (obj instanceof ShowFavoriteGuideApi)) {
                showFavoriteGuideApi = (ShowFavoriteGuideApi) obj;
            } else {
                showFavoriteGuideApi = new ShowFavoriteGuideApi(this.mSwanApiContext);
                this.mApis.put(str2, showFavoriteGuideApi);
            }
            // This uses the same endpoint string as the V8 module, so whatever the interceptor
            // decides for that name applies to both bridges.
            Pair pairIntercept = ApiInterceptor.intercept(showFavoriteGuideApi, "swanAPI/showFavoriteGuide");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultShowFavoriteGuide = showFavoriteGuideApi.showFavoriteGuide(str);
            // Empty string for a null result; otherwise the SchemeResult's JSON.
            String json = schemeResultShowFavoriteGuide == null ? "" : schemeResultShowFavoriteGuide.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Favorite.showFavoriteGuide[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            // Release builds rethrow directly to the bridge caller; the return below is never
            // reached on that path.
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
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // The unchecked cast to T is erased, so the original throwable object is
                    // thrown without wrapping.
                    throw (T) thrown;
                }
            });
            // Debug-only fallback value returned to script after the crash has been scheduled.
            return "";
        }
    }
}
