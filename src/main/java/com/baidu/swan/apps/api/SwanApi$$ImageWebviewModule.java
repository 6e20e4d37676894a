/*
 * Exposes compressImage to a WebView's script through @JavascriptInterface. It forwards the raw
 * params string to a lazily created ImageApi and returns that API's SchemeResult serialized with
 * toJson. ApiInterceptor is asked first and may answer in place of the API, and a null result
 * becomes an empty string. The ImageApi is kept in this module's map, so it persists across calls
 * on the same module object.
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
public class SwanApi$$ImageWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    private SwanApiContext mSwanApiContext;
    /**
     * Cache of API objects by key. Lookups check the stored type, so a value under the key that is
     * not an ImageApi is overwritten by a fresh ImageApi built from mSwanApiContext.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$ImageWebviewModule(SwanApiContext swanApiContext) {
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
            final Pair<Boolean, SchemeResult> result = ApiInterceptor.intercept(cache, scheme);
            if (result.first) {
                return result.second.toJson();
            }
            ImageApi api = cache;
            SchemeResult schemeResult = null;
            schemeResult = api.compressImage(params);
            String result_json = "";
            // A null SchemeResult from compressImage yields "" rather than a JSON body.
            result_json = (schemeResult == null) ? "" : schemeResult.toJson();
            if (isDebug) {
                new StringBuilder().append("====================[[Image.compressImage[type:Webview, v8 binding:false] result]]").append(result_json);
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
