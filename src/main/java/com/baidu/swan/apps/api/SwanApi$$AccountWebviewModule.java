/*
 * Gives WebView JavaScript three account calls, checkSession, isLoginSync and login, and forwards
 * each to an account API object. Each method looks up its API object in the module's own map by a
 * fixed key and creates it with the stored context when absent. checkSession keeps an
 * AccountSessionApi; the two login calls share one AccountApi. Each method then lets
 * ApiInterceptor answer first, calls the API only when the interceptor declines, and turns the
 * SchemeResult into JSON, with a null result giving an empty string. In debug builds a failure is
 * moved to the main thread instead of reaching the JavaScript caller.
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
public class SwanApi$$AccountWebviewModule {

    private static final String TAG = "Api-Base";

    /**
     * Copied once at class load; it decides how failures are handled and whether the trace strings
     * are built.
     */
    private static final boolean DEBUG = SwanDebugConfig.isDebug;

    private SwanApiContext mSwanApiContext;


    /**
     * Field is per instance, so a second module built with the same context still creates its own
     * API objects.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String,Object>();

    /**
     * The context is kept for later; API objects are created from it only on their first call.
     */
    public SwanApi$$AccountWebviewModule(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Passes params straight to AccountSessionApi.checkSession; params is not checked here, so
     * empty or null input is handled, if at all, by the API.
     */
    @JavascriptInterface
    public String checkSession(final String params) {
        try {
            Object instance = SwanApi$$AccountWebviewModule.this.mApis.get("1930258908");
            final AccountSessionApi api;
            if (instance != null && (instance instanceof AccountSessionApi)) {
                api = (AccountSessionApi)instance;
            } else {
                api = new AccountSessionApi(SwanApi$$AccountWebviewModule.this.mSwanApiContext);
                // Stored so later checkSession calls on this module reuse the same
                // AccountSessionApi instead of building a new one each time.
                mApis.put("1930258908", api);
            }
            // The action name "swanAPI/checkSession" is what the interceptor matches on; a true
            // first value ends the call with second's JSON.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/checkSession");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.checkSession(params);
            // Example: the API returns null, so result is "" and JavaScript receives an empty
            // string, not the text null.
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Account.checkSession[type:Webview, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // Outside debug builds the caught Throwable continues to the bridge caller
                // unchanged.
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Rethrowing inside the posted task makes the failure uncaught on the main
                    // thread, where Android's default handler ends the process.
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
     * Reads the login state through the AccountApi stored under the key it shares with login, so a
     * call here after login reuses that object.
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            Object instance = SwanApi$$AccountWebviewModule.this.mApis.get("-1017914143");
            final AccountApi api;
            if (instance != null && (instance instanceof AccountApi)) {
                api = (AccountApi)instance;
            } else {
                api = new AccountApi(SwanApi$$AccountWebviewModule.this.mSwanApiContext);
                mApis.put("-1017914143", api);
            }
            // Each call is checked again; the interceptor's answer is not cached between calls.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/isLoginSync");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.isLoginSync();
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Account.isLoginSync[type:Webview, v8 binding:false] result]]")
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
            // Debug builds return an empty string here; the exception surfaces only when the
            // posted task runs.
            return "";
        }
    }
    /**
     * Sends params to AccountApi.login; the interceptor sees "swanAPI/login", so it can block
     * login while still allowing isLoginSync.
     */
    @JavascriptInterface
    public String login(final String params) {
        try {
            Object instance = SwanApi$$AccountWebviewModule.this.mApis.get("-1017914143");
            final AccountApi api;
            if (instance != null && (instance instanceof AccountApi)) {
                api = (AccountApi)instance;
            } else {
                api = new AccountApi(SwanApi$$AccountWebviewModule.this.mSwanApiContext);
                // A failed type check writes a fresh AccountApi over the entry, which isLoginSync
                // then picks up as well.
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
                        .append("====================[[Account.login[type:Webview, v8 binding:false] result]]")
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
