/*
 * Exposes nine storage operations to JavaScript through @JavascriptInterface methods, each
 * returning a JSON string. Every method takes the same path: fetch or lazily build one StorageApi
 * bound to the stored SwanApiContext, ask ApiInterceptor whether the named swanAPI call should be
 * short-circuited, and otherwise delegate to the matching StorageApi method and serialize its
 * SchemeResult. All methods share the one StorageApi cached in mApis under a single key, so one
 * object serves every call on this module instance. Failures are rethrown directly in release
 * builds; with DEBUG set they are reposted to the main looper and the caller receives an empty
 * string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import evrilix.result.SchemeResult;

/**
 * WebviewModule for Storage
 */
@Keep
public class SwanApi$$StorageWebviewModule {
    private static final String TAG = "Api-Base";
    /**
     * Read once at class initialization, so the debug branch every method takes stays fixed for
     * the life of the process.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    /**
     * Per-instance cache of API objects; every method here uses the same key, so it holds at most
     * one StorageApi, and the concurrent map lets bridge calls from different threads use it
     * without a lock.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Passed to each StorageApi built by this module; assigned only in the constructor.
     */
    private SwanApiContext mSwanApiContext;

    /**
     * No API object is built here, so the StorageApi is created on the first bridge call rather
     * than when the module is constructed.
     */
    public SwanApi$$StorageWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Takes no arguments from JavaScript; the result string is the JSON of
     * StorageApi.clearStorage, or of the interceptor's result when it blocks the call.
     */
    @JavascriptInterface
    public String clearStorage() {
        try {
            final boolean isDebug = DEBUG;
            // The same key is used in all nine methods, so whichever runs first creates the
            // StorageApi and the others reuse that object.
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            // An absent entry and an entry of another type both fall to the else branch, where a
            // fresh StorageApi replaces it.
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                // Lookup and put are separate steps, so two first calls racing on different
                // threads can each build an instance; the map then keeps the one put last.
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult = ApiInterceptor.intercept(baseApi, "swanAPI/clearStorage");
            // When the interceptor's first value is true, its SchemeResult goes back to JavaScript
            // and StorageApi is never called; a null second value there raises
            // NullPointerException, which the catch below handles.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.clearStorage();
            // A null SchemeResult yields an empty string, so this path never returns null.
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("clearStorage")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            // Release mode: the throwable propagates unchanged to whatever invoked this bridge
            // method.
            if (!DEBUG) {
                throw e;
            } else {
                // Debug mode: the throwable is handed to the main thread's Looper, so it is raised
                // there as an uncaught exception rather than on the calling thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The explicit RuntimeException type argument makes the compiler see only
                        // an unchecked throw, so run() needs no throws clause even when e is a
                        // checked exception.
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        // The cast to T is erased at runtime, so it never fails and the throwable
                        // keeps its own type and stack trace.
                        throw (T) throwable;
                    }
                });
            }
            // post() does not wait, so this empty string reaches JavaScript before the main thread
            // raises the exception.
            return "";
        }
    }

    /**
     * Same path as clearStorage, but the interceptor is asked about swanAPI/clearStorageSync and
     * StorageApi.clearStorageSync runs; both methods share the one cached StorageApi.
     */
    @JavascriptInterface
    public String clearStorageSync() {
        try {
            final boolean isDebug = DEBUG;
            // If clearStorage ran first on this instance, this get finds its StorageApi and no new
            // one is made.
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/clearStorageSync");
            // The call name passed here differs from clearStorage's, so an interceptor can treat
            // the two calls differently.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.clearStorageSync();
            // Empty string on a null result, as in every method of this class.
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("clearStorageSync")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // In release builds nothing is returned; the caller sees the exception itself.
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * The params string from JavaScript is handed to StorageApi.getStorage untouched; nothing here
     * parses or checks it, so null or malformed input is left to StorageApi.
     */
    @JavascriptInterface
    public String getStorage(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult = ApiInterceptor.intercept(baseApi, "swanAPI/getStorage");
            // When the call is intercepted, params is never read at all.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.getStorage(params);
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("getStorage")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                // A new main-thread Handler is made for each failure; the Runnable captures e,
                // which is final so the anonymous class can use it.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            // Empty string also for a call whose params caused StorageApi to throw, when DEBUG is
            // set.
            return "";
        }
    }

    /**
     * Takes no input and returns StorageApi.getStorageInfo as JSON; it shares the cached
     * StorageApi with the read, write and remove calls.
     */
    @JavascriptInterface
    public String getStorageInfo() {
        try {
            final boolean isDebug = DEBUG;
            // Cache hit case: after any other method of this instance has run, this returns that
            // StorageApi and the constructor is skipped.
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/getStorageInfo");
            // The interceptor's result wins over the real call, exactly as in the other methods.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.getStorageInfo();
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("getStorageInfo")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * Synchronous-named counterpart of getStorage: same params pass-through and same result
     * conversion, with swanAPI/getStorageSync as the call name given to the interceptor.
     */
    @JavascriptInterface
    public String getStorageSync(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/getStorageSync");
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            // This wrapper returns only after StorageApi.getStorageSync returns, on the calling
            // thread.
            SchemeResult apiResult = baseApi.getStorageSync(params);
            // Example: a non-null result becomes its toJson() text; a null result becomes "".
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("getStorageSync")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * Forwards params unchanged to StorageApi.removeStorage; the string returned is that call's
     * SchemeResult as JSON, or the interceptor's.
     */
    @JavascriptInterface
    public String removeStorage(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                // Only stores the new instance; nothing here removes entries, so a cached
                // StorageApi lives as long as this module.
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/removeStorage");
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.removeStorage(params);
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("removeStorage")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // throw e compiles without a throws clause because e is final and the try body can
                // raise only unchecked throwables.
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * Sync-named variant of removeStorage with its own interceptor name,
     * swanAPI/removeStorageSync; otherwise the same steps.
     */
    @JavascriptInterface
    public String removeStorageSync(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/removeStorageSync");
            // If blocked, StorageApi.removeStorageSync never runs for this call.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.removeStorageSync(params);
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("removeStorageSync")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                // Failures inside the interceptor, the StorageApi constructor or toJson all arrive
                // here too, not only failures of the remove itself.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * Sends the raw params string to StorageApi.setStorage; this wrapper adds no validation, so
     * what is written and in what shape is decided there.
     */
    @JavascriptInterface
    public String setStorage(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                // Shared cache write: a StorageApi made here is the one later get and remove calls
                // on this instance use.
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult = ApiInterceptor.intercept(baseApi, "swanAPI/setStorage");
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.setStorage(params);
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("setStorage")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // After this method returns, the Runnable holds the only reference to e until the
                // main thread runs it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            return "";
        }
    }

    /**
     * Last of the nine wrappers; identical to setStorage except that swanAPI/setStorageSync is the
     * interceptor name and StorageApi.setStorageSync is called.
     */
    @JavascriptInterface
    public String setStorageSync(java.lang.String params) {
        try {
            final boolean isDebug = DEBUG;
            Object cachedApi = mApis.get("130910081");
            StorageApi baseApi;
            if (cachedApi != null && cachedApi instanceof StorageApi) {
                baseApi = (StorageApi) cachedApi;
            } else {
                baseApi = new StorageApi(mSwanApiContext);
                mApis.put("130910081", baseApi);
            }
            // 订阅Interceptor
            final Pair<Boolean, SchemeResult> iterceptResult =
                    ApiInterceptor.intercept(baseApi, "swanAPI/setStorageSync");
            // The interceptor check comes before the write, so a blocked call leaves
            // StorageApi.setStorageSync uncalled.
            if (iterceptResult.first) {
                return iterceptResult.second.toJson();
            }
            SchemeResult apiResult = baseApi.setStorageSync(params);
            // The returned JSON is the only outcome JavaScript sees; an empty string can mean a
            // null result or, with DEBUG set, a caught failure.
            java.lang.String webviewResult = null == apiResult ? "" : apiResult.toJson();
            if (isDebug) {
                final java.lang.StringBuilder sBuilder = new java.lang.StringBuilder();
                sBuilder.append("====================")
                        .append("[[")
                        .append("Storage")
                        .append(".")
                        .append("setStorageSync")
                        .append("[type:Webview, v8 binding:false]")
                        .append(" ")
                        .append("result")
                        .append("]]")
                        .append(webviewResult);
            }
            return webviewResult;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(e);
                    }

                    // Rethrows the original throwable unchanged on the main thread
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
            }
            // Same debug fallback value as every other method here.
            return "";
        }
    }
}
