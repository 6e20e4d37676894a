/*
 * Exposes two game-center calls to script through a V8 binding, one plain and one sync, and
 * returns each result as a JSON string. Both methods share one GameCenterApi stored under a single
 * key in this module's map and created with the stored SwanApiContext on whichever call comes
 * first. Each asks ApiInterceptor about its own endpoint name before calling the API. They differ
 * only in that endpoint name, the GameCenterApi method called, and the debug label. Release builds
 * propagate failures, while debug builds post them to the main thread and return "".
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.gamecenter.GameCenterApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$GameCenterV8Module {
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Both methods use the same key here. If postGameCenterMessage runs first and creates the
     * GameCenterApi, a later postGameCenterMessageSync call finds and reuses that same object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed only to a GameCenterApi built on a cache miss.
     */
    private SwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterV8Module(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * The annotation exposes this method to script; its string argument is forwarded to
     * GameCenterApi as given.
     */
    @JavascriptInterface
    public String postGameCenterMessage(final String str) {
        try {
            GameCenterApi gameCenterApi;
            String str2 = "2077414795";
            // The literal here must equal the local used in the put and the key in
            // postGameCenterMessageSync, or the two methods stop sharing one GameCenterApi.
            Object obj = this.mApis.get("2077414795");
            if (obj != null && (obj instanceof GameCenterApi)) {
                gameCenterApi = (GameCenterApi) obj;
            } else {
                gameCenterApi = new GameCenterApi(this.mSwanApiContext);
                this.mApis.put(str2, gameCenterApi);
            }
            // This endpoint name is distinct from the sync variant's, so the interceptor can
            // answer one while letting the other through.
            Pair pairIntercept = ApiInterceptor.intercept(gameCenterApi, "swanAPI/postGameCenterMessage");
            // When true, the interceptor's SchemeResult is returned and postGameCenterMessage is
            // not called.
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultPostGameCenterMessage = gameCenterApi.postGameCenterMessage(str);
            // A null result gives "", the same value a debug-build failure returns.
            String json = schemeResultPostGameCenterMessage == null ? "" : schemeResultPostGameCenterMessage.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[GameCenter.postGameCenterMessage[type:V8, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // In release builds the throwable propagates unchanged to the bridge caller.
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        // rethrow is declared to return RuntimeException only so this can be a
                        // throw statement; it always throws the original object.
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Debug-only return; the failure resurfaces later as a crash on the main thread.
            return "";
        }
    }

    /**
     * Same flow as postGameCenterMessage, but it calls postGameCenterMessageSync on the shared
     * GameCenterApi.
     */
    @JavascriptInterface
    public String postGameCenterMessageSync(final String str) {
        try {
            GameCenterApi gameCenterApi;
            String str2 = "2077414795";
            // Same key as the other method, so both reach the single cached GameCenterApi.
            Object obj = this.mApis.get("2077414795");
            if (obj != null && (obj instanceof GameCenterApi)) {
                gameCenterApi = (GameCenterApi) obj;
            } else {
                gameCenterApi = new GameCenterApi(this.mSwanApiContext);
                this.mApis.put(str2, gameCenterApi);
            }
            // The interceptor is consulted under the sync endpoint name and may answer without
            // calling the API.
            Pair pairIntercept = ApiInterceptor.intercept(gameCenterApi, "swanAPI/postGameCenterMessageSync");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultPostGameCenterMessageSync = gameCenterApi.postGameCenterMessageSync(str);
            // Null result becomes "", otherwise the SchemeResult's JSON.
            String json = schemeResultPostGameCenterMessageSync == null ? "" : schemeResultPostGameCenterMessageSync.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[GameCenter.postGameCenterMessageSync[type:V8, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                // Release builds rethrow directly; nothing below runs.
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
            // Reached only in debug builds, after the crash has been posted to the main thread.
            return "";
        }
    }
}
