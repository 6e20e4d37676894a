/*
 * Routes three location calls from the V8 script side, getLocation, startLocationUpdate and
 * stopLocationUpdate, to a single LocationApi. Every method uses the same map key, so whichever
 * runs first creates the LocationApi and the others reuse it; for example, startLocationUpdate
 * followed by stopLocationUpdate acts on one object. Each method asks ApiInterceptor about its
 * scheme before touching the API and returns the interceptor's result when it claims the call.
 * Otherwise it returns the API's SchemeResult as JSON, or "" when that result is null.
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
public class SwanApi$$LocationServiceV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    /**
     * Shared by every method here and passed to the LocationApi constructor.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Has one entry, keyed by the same string in all three methods, so the cached LocationApi
     * carries any state it keeps from one call to the next.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getLocation(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "-397373095";
            Object object = mApis.get(method);
            LocationApi cache;
            // Any value under the key that is not a LocationApi is treated as absent and replaced.
            if (object != null && object instanceof LocationApi) {
                cache = (LocationApi) object;
            } else {
                cache = new LocationApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/getLocation";
            // The scheme string differs per method, so the interceptor can decide each call on its
            // own even though all three share one API object.
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            LocationApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.getLocation(params);
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[LocationService.getLocation[type:V8, v8 binding:false] result]]").append(result_json);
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
        // Reached only on the debug path after the failure has been posted, since every other path
        // returns or throws earlier.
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
                new StringBuilder().append("====================[[LocationService.startLocationUpdate[type:V8, v8 binding:false] result]]").append(result_json);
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
     * Takes no params, but it still builds the LocationApi if none is cached yet, so stopping
     * before any start reaches a freshly made instance.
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
                new StringBuilder().append("====================[[LocationService.stopLocationUpdate[type:V8, v8 binding:false] result]]").append(result_json);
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
        // The cast to T is unchecked and erased, so the throwable passes through unchanged.
        // Callers infer T as RuntimeException, which lets the lambda throw a checked exception
        // without declaring it.
        throw (T) throwable;
    }
}
