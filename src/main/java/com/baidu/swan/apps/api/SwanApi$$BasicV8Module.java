/*
 * Exposes loadSubPackage to JavaScript and forwards params to a SubPackageApi kept in this
 * module's map under a fixed key and built on first use. ApiInterceptor may answer first with its
 * own result; otherwise the API's SchemeResult is returned as JSON, or an empty string when it is
 * null. Debug builds rethrow failures on the main thread and return an empty string.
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
public class SwanApi$$BasicV8Module {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanDebugConfig.isDebug;

    private SwanApiContext mSwanApiContext;


    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String,Object>();

    public SwanApi$$BasicV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * The result string is whatever SchemeResult.toJson yields; the method adds no fields of its
     * own.
     */
    @JavascriptInterface
    public String loadSubPackage(final String params) {
        try {
            Object instance = SwanApi$$BasicV8Module.this.mApis.get("-1249666566");
            final SubPackageApi api;
            // instanceof is false for null, so the first call always takes the else branch and
            // stores a new SubPackageApi.
            if (instance != null && (instance instanceof SubPackageApi)) {
                api = (SubPackageApi)instance;
            } else {
                api = new SubPackageApi(SwanApi$$BasicV8Module.this.mSwanApiContext);
                mApis.put("-1249666566", api);
            }
            // When the interceptor's first value is true, loadSubPackage is never called for this
            // request.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/loadSubPackage");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.loadSubPackage(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Basic.loadSubPackage[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // Release builds rethrow the Throwable as caught; the try block throws only
                // unchecked exceptions, so no throws clause is needed.
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // The unchecked cast to T, inferred as RuntimeException, lets a checked
                    // exception leave run without wrapping.
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
