package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

import com.baidu.swan.apps.api.module.network.NetworkApi;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

/**
 * Two cache keys are in use. cancelRequest and request share one RequestApi, and getNetworkType
 * and networkStatusChange share one NetworkApi. A cancel therefore reaches the RequestApi that
 * handled the request.
 */
@Keep
public class SwanApi$$NetworkWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    private SwanApiContext mSwanApiContext;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$NetworkWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String cancelRequest(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "968563034";
            // The RequestApi is created on the first call and reused. An entry of another type
            // under the key is replaced.
            Object object = mApis.get(method);
            RequestApi cache;
            if (object != null && object instanceof RequestApi) {
                cache = (RequestApi) object;
            } else {
                cache = new RequestApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/cancelRequest";
            // An intercepted call returns the interceptor's result without calling cancelRequest.
            // The instance is cached either way.
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            RequestApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.cancelRequest(params);
            String result_json = "";
            // A null result is returned as an empty string.
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Network.cancelRequest[type:Webview, v8 binding:false] result]]").append(result_json);
            }
            return result_json;
        } catch (final Throwable e) {
            // Release builds rethrow to the caller. Debug builds rethrow on the main looper and
            // return an empty string from this call.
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

    @JavascriptInterface
    public String getNetworkType() {
        try {
            boolean isDebug = DEBUG;
            // This is the same key as networkStatusChange, so both calls use one NetworkApi.
            String method = "453220699";
            Object object = mApis.get(method);
            NetworkApi cache;
            if (object != null && object instanceof NetworkApi) {
                cache = (NetworkApi) object;
            } else {
                cache = new NetworkApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/getNetworkType";
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            NetworkApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.getNetworkType();
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Network.getNetworkType[type:Webview, v8 binding:false] result]]").append(result_json);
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

    @JavascriptInterface
    public String networkStatusChange(final String params) {
        try {
            boolean isDebug = DEBUG;
            // This shares the NetworkApi cached by getNetworkType.
            String method = "453220699";
            Object object = mApis.get(method);
            NetworkApi cache;
            if (object != null && object instanceof NetworkApi) {
                cache = (NetworkApi) object;
            } else {
                cache = new NetworkApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/networkStatusChange";
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            NetworkApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.networkStatusChange(params);
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Network.networkStatusChange[type:Webview, v8 binding:false] result]]").append(result_json);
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

    @JavascriptInterface
    public String request(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "968563034";
            Object object = mApis.get(method);
            RequestApi cache;
            if (object != null && object instanceof RequestApi) {
                cache = (RequestApi) object;
            } else {
                cache = new RequestApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/request";
            // Interception is checked before the parameters are converted, so an intercepted call
            // never parses its parameters.
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            // The webview bridge hands the parameters over as JSON text; they are converted to a
            // JSONObject first. A failed conversion returns the conversion's own result.
            Pair<SchemeResult, JSONObject> convertPair = SwanDebugConfig.convertParams(params);
            if (!convertPair.first.isSuccess()) {
                return convertPair.first.toJson();
            }
            JSONObject jsonParam_first = convertPair.second;
            // A successful conversion can still produce no object. That case is reported as
            // PARAMS_PARSE_ERROR instead of passing null to request.
            if (jsonParam_first == null) {
                return SchemeResult.PARAMS_PARSE_ERROR.toJson();
            }
            if (isDebug) {
                new StringBuilder().append("String->JSONObject: ").append(jsonParam_first.toString());
            }
            RequestApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.request(jsonParam_first);
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Network.request[type:Webview, v8 binding:false] result]]").append(result_json);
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
        // T is inferred as RuntimeException, so the unchecked cast rethrows the original
        // throwable, checked or not, without declaring it.
        throw (T) throwable;
    }
}
