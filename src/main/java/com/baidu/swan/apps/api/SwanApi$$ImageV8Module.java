/*
 * Passes the script-side compressImage call from the V8 engine to an ImageApi. The method looks up
 * or creates the ImageApi in a per-module map, lets ApiInterceptor claim the call, and otherwise
 * returns the API's SchemeResult as a JSON string. The map lives as long as this module object, so
 * repeated calls reuse one ImageApi.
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
import com.baidu.swan.apps.api.module.image.ImageApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

@Keep
public class SwanApi$$ImageV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    private SwanApiContext mSwanApiContext;
    /**
     * Holds API objects by a string key. An entry is created on first use and reused after that;
     * it is replaced if the stored object is not an ImageApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$ImageV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String compressImage(final String params) {
        try {
            boolean isDebug = DEBUG;
            String method = "-1252730367";
            Object object = mApis.get(method);
            ImageApi cache;
            if (object != null && object instanceof ImageApi) {
                cache = (ImageApi) object;
            } else {
                cache = new ImageApi(mSwanApiContext);
                mApis.put(method, cache);
            }
            String scheme = "swanAPI/compressImage";
            // When the interceptor's pair has true in first, its own result is returned and
            // ImageApi.compressImage is never called.
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            ImageApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.compressImage(params);
            String result_json = "";
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Image.compressImage[type:V8, v8 binding:false] result]]").append(result_json);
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
        throw (T) throwable;
    }
}
