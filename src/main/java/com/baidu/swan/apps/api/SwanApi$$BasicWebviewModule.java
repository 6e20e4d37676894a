/*
 * Makes loadSubPackage callable from WebView JavaScript and sends params to one SubPackageApi,
 * which is created from the stored context the first time and then reused from the map. The
 * interceptor is consulted before each call and can supply the reply itself. A SchemeResult comes
 * back as JSON, a null one as an empty string, and a debug-build failure becomes an empty reply
 * plus a crash posted to the main thread.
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
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.module.subpackage.SubPackageApi;

@Keep
public class SwanApi$$BasicWebviewModule {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanDebugConfig.isDebug;

    private SwanApiContext mSwanApiContext;


    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String,Object>();

    public SwanApi$$BasicWebviewModule(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * The same instance is reused for every later call on this module, so state kept by
     * SubPackageApi carries over between loads.
     */
    @JavascriptInterface
    public String loadSubPackage(final String params) {
        try {
            Object instance = SwanApi$$BasicWebviewModule.this.mApis.get("-1249666566");
            final SubPackageApi api;
            // An entry of another type under this key is not used; a new SubPackageApi overwrites
            // it.
            if (instance != null && (instance instanceof SubPackageApi)) {
                api = (SubPackageApi)instance;
            } else {
                api = new SubPackageApi(SwanApi$$BasicWebviewModule.this.mSwanApiContext);
                mApis.put("-1249666566", api);
            }
            // The action passed is "swanAPI/loadSubPackage"; a true first value returns second's
            // JSON and skips the load.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/loadSubPackage");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.loadSubPackage(params);
            // Example: a null SchemeResult gives result "", which is what JavaScript receives.
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Basic.loadSubPackage[type:Webview, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // Outside debug builds the caught Throwable goes on to the bridge caller
                // unchanged.
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Throwing here happens on the main thread, outside any caller's try, so the
                    // failure goes uncaught there.
                    throw rethrow(e);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
