/*
 * Exposes shareFile to script through a V8 binding and returns the outcome as a JSON string. A
 * call reuses or lazily creates this module's FileApi, built with the stored SwanApiContext. It
 * lets ApiInterceptor short-circuit the endpoint, and otherwise passes the caller's string
 * unchanged to FileApi.shareFile. Release builds propagate failures; debug builds post them to the
 * main thread and return "".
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
public class SwanApi$$FileV8Module {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Holds at most one FileApi under one key, so repeated shareFile calls on this module reuse
     * it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private SwanApiContext mSwanApiContext;

    public SwanApi$$FileV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * The argument string is not inspected here; FileApi receives it as given.
     */
    @JavascriptInterface
    public String shareFile(final String str) {
        try {
            FileApi fileApi;
            String str2 = "-2057135077";
            // Both this literal and the local used in the put must name the same key, or the cache
            // never hits.
            Object obj = this.mApis.get("-2057135077");
            if (obj != null && (obj instanceof FileApi)) {
                fileApi = (FileApi) obj;
            } else {
                fileApi = new FileApi(this.mSwanApiContext);
                this.mApis.put(str2, fileApi);
            }
            // A Pair with a true first value makes the interceptor's SchemeResult the answer, and
            // shareFile is skipped.
            Pair pairIntercept = ApiInterceptor.intercept(fileApi, "swanAPI/shareFile");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultShareFile = fileApi.shareFile(str);
            // A null SchemeResult is returned as an empty string rather than JSON.
            String json = schemeResultShareFile == null ? "" : schemeResultShareFile.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[File.shareFile[type:V8, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // Outside debug builds the original throwable reaches the caller unchanged.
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
            // Debug builds only: script receives "" while the crash is scheduled on the main
            // thread.
            return "";
        }
    }
}
