/*
 * Exposes nine storage operations to a JavaScript engine, each as a @JavascriptInterface method
 * that returns a JSON string. Each bridge method takes the same path: fetch or lazily create one
 * StorageApi from the mApis cache, ask ApiInterceptor.intercept whether to answer instead, and
 * otherwise call the matching StorageApi method and serialize its SchemeResult. All methods use
 * the same cache key, so a single StorageApi built from the constructor's SwanApiContext serves
 * them all. Release builds pass failures straight back to the caller; debug builds return an empty
 * string and re-raise the throwable on the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking, since the
 * JavaScript side binds to these method names at runtime.
 */
@Keep
public class SwanApi$$StorageV8Module {
    /**
     * Fixed when the class loads; inside the methods it gates the result logging and decides
     * whether a failure is rethrown directly or deferred to the main thread.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Handed to every StorageApi this module creates; set once in the constructor and never
     * replaced.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Cache shared by all nine bridge methods. The first call of any of them stores a StorageApi,
     * and every later call reuses it, so getStorage followed by setStorage hit the same instance.
     * The concurrent map lets calls on different threads read and write it without external
     * locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Only stores the context; no StorageApi is built until the first bridge call.
     */
    public SwanApi$$StorageV8Module(SwanApiContext sapc) {
        this.mSwanApiContext = sapc;
    }

    // Throws a checked throwable without declaring it, so it can escape Runnable.run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves unchanged.
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // declared return type lets callers write throw before the call, so the compiler treats
        // that path as ending.
        throw (T) thrown;
    }

    /**
     * Clears storage. Takes no argument and returns the SchemeResult as JSON, or an empty string
     * when StorageApi returns null or a debug-build failure occurs.
     */
    @JavascriptInterface
    public String clearStorage() {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/clearStorage";
            // Cache key for the StorageApi instance; the identical value in every method is what
            // makes them share one object.
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            // On a miss this creates and caches a StorageApi. It also replaces any entry under
            // this key that is not a StorageApi, so the casts below cannot fail.
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            // Interception runs before any storage work: when first is true, the interceptor's own
            // result is returned and StorageApi.clearStorage is never called.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).clearStorage();
            // A null result becomes an empty string rather than JSON, so the JavaScript side must
            // treat an empty reply as having no result.
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            // Debug-only work on the serialized result; the returned string is the same either
            // way.
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.clearStorage[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                // Release builds hand the failure back to the bridge caller. No throws clause is
                // needed because the try block throws no checked exception type, so the precise
                // rethrow compiles.
                throw v8InvokeThrowable;
            }
            // In debug builds the failure is rethrown on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            // The caller gets an empty string at once; the posted throw runs later, after this
            // method has already returned.
            return "";
        }
    }

    /**
     * Same flow as clearStorage, but it reports the name swanAPI/clearStorageSync to the
     * interceptor and calls StorageApi.clearStorageSync, so the two can be intercepted separately.
     */
    @JavascriptInterface
    public String clearStorageSync() {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/clearStorageSync";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).clearStorageSync();
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.clearStorageSync[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            // Same split as in clearStorage: rethrow in release builds, defer to the main thread
            // in debug builds.
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Passes the JavaScript argument string to StorageApi.getStorage unchanged; this module never
     * parses or checks it, including when it is null.
     */
    @JavascriptInterface
    public String getStorage(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/getStorage";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            // When intercepted, jsObject is never looked at.
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).getStorage(jsObject);
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.getStorage[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            // An uncaught throw inside a main-looper callback reaches the main thread's
            // uncaught-exception handling, which makes debug failures visible even though the
            // JavaScript caller only sees an empty string.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Takes no argument; whatever StorageApi.getStorageInfo reports reaches JavaScript only
     * through SchemeResult.toJson.
     */
    @JavascriptInterface
    public String getStorageInfo() {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/getStorageInfo";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            // Whichever bridge method runs first builds the shared instance. Here it may already
            // exist from an earlier get, set or remove call.
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).getStorageInfo();
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.getStorageInfo[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Synchronous-named variant of getStorage; the jsObject string goes unchanged to
     * StorageApi.getStorageSync.
     */
    @JavascriptInterface
    public String getStorageSync(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/getStorageSync";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).getStorageSync(jsObject);
            // For example, a null SchemeResult yields "", while a non-null one yields its toJson
            // text.
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.getStorageSync[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Forwards the argument string to StorageApi.removeStorage; an intercepted call removes
     * nothing.
     */
    @JavascriptInterface
    public String removeStorage(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/removeStorage";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            // Runs only after interception has declined, so the storage change and its result come
            // from StorageApi alone.
            SchemeResult v8Result = ((StorageApi) apiObject).removeStorage(jsObject);
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.removeStorage[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Sync counterpart of removeStorage, intercepted under its own name swanAPI/removeStorageSync.
     */
    @JavascriptInterface
    public String removeStorageSync(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/removeStorageSync";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).removeStorageSync(jsObject);
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.removeStorageSync[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            // Release builds propagate the original throwable, not a wrapper.
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Forwards the raw argument string to StorageApi.setStorage. Any parsing or validation of the
     * key and value happens there, not here.
     */
    @JavascriptInterface
    public String setStorage(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/setStorage";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            // An intercepted setStorage returns the interceptor's JSON and writes nothing.
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).setStorage(jsObject);
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.setStorage[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            return "";
        }
    }

    /**
     * Sync counterpart of setStorage; it shares the same cached StorageApi, so writes from either
     * variant go through one object.
     */
    @JavascriptInterface
    public String setStorageSync(String jsObject) {
        try {
            boolean zEnableLog = DEBUG;
            String apiName = "swanAPI/setStorageSync";
            String apiClassName = "130910081";
            Object apiObject = this.mApis.get(apiClassName);
            if (apiObject == null || !(apiObject instanceof StorageApi)) {
                apiObject = new StorageApi(this.mSwanApiContext);
                this.mApis.put(apiClassName, apiObject);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept((StorageApi) apiObject, apiName);
            if (interceptResult.first.booleanValue()) {
                return interceptResult.second.toJson();
            }
            SchemeResult v8Result = ((StorageApi) apiObject).setStorageSync(jsObject);
            String jsonStr = v8Result == null ? "" : v8Result.toJson();
            if (zEnableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("====================").append("[[Storage.setStorageSync[type:V8, v8 binding:false] result]]");
                sb.append(jsonStr);
            }
            // The return value is the only channel back to JavaScript: a JSON string on success,
            // or an empty string for a null result.
            return jsonStr;
        } catch (final Throwable v8InvokeThrowable) {
            if (!DEBUG) {
                throw v8InvokeThrowable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrowUnchecked(v8InvokeThrowable);
                }
            });
            // Debug failures return an empty string to JavaScript, the same value as a null
            // result, so the two cases cannot be told apart from the reply alone.
            return "";
        }
    }

}
