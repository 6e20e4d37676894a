/*
 * Exposes getLocation, startLocationUpdate and stopLocationUpdate to WebView script through
 * @JavascriptInterface, all backed by one LocationApi built from the module's SwanApiContext. Each
 * call follows the same order: fetch or create the LocationApi, let ApiInterceptor check the
 * call's scheme, then call the matching LocationApi method and turn its SchemeResult into JSON.
 * Because the three methods share one cache key, any state that startLocationUpdate sets on the
 * LocationApi is seen by a later stopLocationUpdate on the same module.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import com.baidu.swan.apps.api.module.location.LocationApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

@Keep
public class SwanApi$$LocationServiceWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    private SwanApiContext mSwanApiContext;
    /**
     * Holds at most one entry, because all three methods read and write the same key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getLocation(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "-397373095";
            Object object = mApis.get(method);
            LocationApi cache;
            // The type check means a wrong-typed object under the key causes no
            // ClassCastException; a new LocationApi takes its place.
            if (object != null && object instanceof LocationApi) {
                cache = (LocationApi) object;
            } else {
                cache = new LocationApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/getLocation";
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            // A true in first cuts the call short: the interceptor's SchemeResult is serialized
            // and the LocationApi method is skipped.
            if (result.first) {
                return result.second.toJson();
            }
            LocationApi api = cache;
            SchemeResult schemeResult = null;
            // params is the raw string from script and is passed on without being parsed here.
            schemeResult = api.getLocation(params);
            String result_json = "";
            // A null result maps to "", so script sees an empty string rather than JSON.
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[LocationService.getLocation[type:Webview, v8 binding:false] result]]").append(result_json);
            }
            return result_json;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    throw sneakyThrow(e);
                });
            }
        }
        // Only reached on the debug path, after the throwable has been posted.
        return "";
    }

    @JavascriptInterface
    public String startLocationUpdate(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "-397373095";
            Object object = mApis.get(method);
            LocationApi cache;
            if (object != null && object instanceof LocationApi) {
                cache = (LocationApi) object;
            } else {
                cache = new LocationApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/startLocationUpdate";
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            LocationApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.startLocationUpdate(params);
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[LocationService.startLocationUpdate[type:Webview, v8 binding:false] result]]").append(result_json);
            }
            return result_json;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    throw sneakyThrow(e);
                });
            }
        }
        return "";
    }

    /**
     * Uses the same lookup as the other two methods, so a stop issued first still creates and
     * caches the LocationApi.
     */
    @JavascriptInterface
    public String stopLocationUpdate() {
        try {
            boolean isDebug = DEBUG;
            String method = "-397373095";
            Object object = mApis.get(method);
            LocationApi cache;
            if (object != null && object instanceof LocationApi) {
                cache = (LocationApi) object;
            } else {
                cache = new LocationApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/stopLocationUpdate";
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            LocationApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.stopLocationUpdate();
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[LocationService.stopLocationUpdate[type:Webview, v8 binding:false] result]]").append(result_json);
            }
            return result_json;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    throw sneakyThrow(e);
                });
            }
        }
        return "";
    }

    /**
     * Rethrows any throwable without declaring it, so it can surface on the main thread.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast a no-op at runtime. T is inferred as RuntimeException at the call
        // site, so a checked throwable passes through undeclared.
        throw (T) throwable;
    }
}
