/*
 * Exposes the account calls checkSession, isLoginSync and login to JavaScript as bridge methods
 * that return strings. Each call first takes its API object from mApis under a fixed key, or
 * builds it there on first use, so isLoginSync and login share one AccountApi while checkSession
 * has its own AccountSessionApi. ApiInterceptor is then asked whether to answer in place of the
 * API. If it does not, the API method runs and its SchemeResult goes back as JSON. A failure is
 * rethrown in release builds; in debug builds it is rethrown on the main thread and the caller
 * gets an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.account.AccountApi;
import com.baidu.swan.apps.api.module.account.AccountSessionApi;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

@Keep
public class SwanApi$$AccountV8Module {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanDebugConfig.isDebug;

    private SwanApiContext mSwanApiContext;


    /**
     * Holds one API object per fixed key for the life of this module instance. A value of the
     * wrong type under a key is replaced, not used.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String,Object>();

    public SwanApi$$AccountV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Answers with the interceptor's JSON if it takes over, otherwise the session check's JSON,
     * and an empty string for a null result or a debug-build failure.
     */
    @JavascriptInterface
    public String checkSession(final String params) {
        try {
            Object instance = SwanApi$$AccountV8Module.this.mApis.get("1930258908");
            final AccountSessionApi api;
            // The instanceof test is false for null too, so a missing or foreign entry leads to a
            // new AccountSessionApi that overwrites the key.
            if (instance != null && (instance instanceof AccountSessionApi)) {
                api = (AccountSessionApi)instance;
            } else {
                api = new AccountSessionApi(SwanApi$$AccountV8Module.this.mSwanApiContext);
                mApis.put("1930258908", api);
            }
            // Runs before the real call; when first is true the API method is skipped and second
            // supplies the answer, so second must then be non-null.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/checkSession");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.checkSession(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Account.checkSession[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            // Release builds pass the failure on unchanged; Java's precise rethrow allows throwing
            // the caught Throwable here without a throws clause, since the try block throws only
            // unchecked exceptions.
            if (!DEBUG) {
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
                    throw (T) thrown;
                }
            });
            // JavaScript gets an empty string at once; the crash comes later, when the main thread
            // runs the posted task.
            return "";
        }
    }

    /**
     * Takes no arguments and asks the shared AccountApi for the login state, with the same
     * caching, interception and failure handling as checkSession.
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            Object instance = SwanApi$$AccountV8Module.this.mApis.get("-1017914143");
            final AccountApi api;
            if (instance != null && (instance instanceof AccountApi)) {
                api = (AccountApi)instance;
            } else {
                api = new AccountApi(SwanApi$$AccountV8Module.this.mSwanApiContext);
                // Same key as in login, so whichever of the two runs first builds the AccountApi
                // that both then reuse.
                mApis.put("-1017914143", api);
            }
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/isLoginSync");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.isLoginSync();
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Account.isLoginSync[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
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
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
    /**
     * The action string differs from isLoginSync's, so the interceptor can tell the two calls
     * apart even though they share one API object.
     */
    @JavascriptInterface
    public String login(final String params) {
        try {
            Object instance = SwanApi$$AccountV8Module.this.mApis.get("-1017914143");
            final AccountApi api;
            if (instance != null && (instance instanceof AccountApi)) {
                api = (AccountApi)instance;
            } else {
                api = new AccountApi(SwanApi$$AccountV8Module.this.mSwanApiContext);
                mApis.put("-1017914143", api);
            }
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/login");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.login(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Account.login[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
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
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
