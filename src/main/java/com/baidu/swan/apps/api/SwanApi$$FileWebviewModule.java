/*
 * Exposes shareFile to WebView script and returns the result as a JSON string. A call reuses or
 * creates this module's FileApi. It then asks ApiInterceptor whether the endpoint is answered
 * early, and otherwise forwards the caller's string to FileApi.shareFile. A null result or a
 * debug-build failure becomes an empty string, and release builds let the failure propagate to the
 * caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.file.FileApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$FileWebviewModule {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Separate from the V8 module's map, so each bridge builds and keeps its own FileApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private SwanApiContext mSwanApiContext;

    public SwanApi$$FileWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Script can call this method once the object is registered with a WebView.
     */
    @JavascriptInterface
    public String shareFile(final String str) {
        try {
            FileApi fileApi;
            String str2 = "-2057135077";
            Object obj = this.mApis.get("-2057135077");
            // A key that is missing or maps to another type gets a newly built FileApi, which
            // replaces the old entry.
            if (obj != null && (obj instanceof FileApi)) {
                fileApi = (FileApi) obj;
            } else {
                fileApi = new FileApi(this.mSwanApiContext);
                this.mApis.put(str2, fileApi);
            }
            // This is the same endpoint name the V8 module uses, so interception behaves
            // identically on both bridges.
            Pair pairIntercept = ApiInterceptor.intercept(fileApi, "swanAPI/shareFile");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultShareFile = fileApi.shareFile(str);
            // Converts a null result to "", matching the debug failure return value.
            String json = schemeResultShareFile == null ? "" : schemeResultShareFile.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[File.shareFile[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // Release builds rethrow here, so the caller sees the original exception.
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
            // Only debug builds reach this return, after posting the crash to the main thread.
            return "";
        }
    }
}
