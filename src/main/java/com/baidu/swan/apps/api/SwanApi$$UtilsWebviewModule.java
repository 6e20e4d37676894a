/*
 * Bridges seven script-callable methods, each marked @JavascriptInterface, to Java utility
 * handlers that all receive the same SwanApiContext. Each call first finds its handler in mApis by
 * a fixed key, building and storing one on a miss. It then lets ApiInterceptor veto the call with
 * a ready-made result, and otherwise runs the handler and returns the SchemeResult as a JSON
 * string. Debug logs label each result with type Webview. With debug off, any throwable escapes to
 * the caller. With debug on, the caller receives an empty string while the throwable is thrown
 * again on the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.module.utils.AppInstalledHandler;
import com.baidu.swan.apps.api.module.utils.ExceptionHandler;
import com.baidu.swan.apps.api.module.utils.ImagePreviewHandler;
import com.baidu.swan.apps.api.module.utils.SystemInfoHandler;
import com.baidu.swan.apps.api.module.utils.UbcFlowHandler;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import evrilix.result.SchemeResult;

/**
 * Kept from shrinking and renaming because script code looks these methods up by name at runtime,
 * which static analysis cannot see.
 */
@Keep
public class SwanApi$$UtilsWebviewModule {

    private static final String TAG = "Api-Base";
    /**
     * Fixed at class initialization; later changes to SwanDebugConfig.enabled do not affect this
     * class.
     */
    private static final boolean DEBUG = SwanDebugConfig.enabled;

    /**
     * Passed to every handler constructor below and not reassigned after construction.
     */
    private SwanApiContext mSwanApiContext;

    /**
     * Per-instance handler cache; a key reused across methods means a shared handler, and a stored
     * value of the wrong type is overwritten rather than cast.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Nothing is built eagerly; handlers appear in mApis only once a method first needs them.
     */
    public SwanApi$$UtilsWebviewModule(SwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    /**
     * Rethrows the given throwable without wrapping it, even when it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked and erased, so the throwable leaves unwrapped; declaring a
        // RuntimeException return lets the call sit after a throw keyword to satisfy flow
        // analysis.
        throw (T) thrown;
    }

    /**
     * Sends params unchanged to AppInstalledHandler.checkInstalled; the reply is the result's
     * JSON, or an empty string for a null result.
     */
    @JavascriptInterface
    public String checkAppInstalled(final String params) {
        try {
            boolean localDEBUG = DEBUG;
            AppInstalledHandler api;
            // Absent on the first call, which then falls through to construct and store a new
            // handler.
            Object apiObj = mApis.get("1626415364");
            if (apiObj != null && apiObj instanceof AppInstalledHandler) {
                api = (AppInstalledHandler) apiObj;
            } else {
                api = new AppInstalledHandler(mSwanApiContext);
                mApis.put("1626415364", api);
            }
            // When the interceptor's pair has first true, its second result is returned and the
            // handler is skipped entirely; otherwise the handler runs as normal.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/checkAppInstalled");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.checkInstalled(params);
            // Empty string is the reply when checkInstalled returns null.
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            // Reached only after a successful toJson, so a serialization failure is not logged
            // here but handled in the catch block.
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.checkAppInstalled[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            // Non-debug builds rethrow unchanged; this compiles without a throws clause because
            // nothing in the try block declares a checked exception.
            if (!DEBUG) {
                throw throwable;
            }
            // In debug builds the failure is rethrown on the main thread so it crashes visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            // The caller receives an empty string immediately; the crash happens later, when the
            // main looper runs the posted runnable.
            return "";
        }
    }

    /**
     * No params; delegates to getCommonSysInfo on the SystemInfoHandler and is intercepted as
     * swanAPI/getCommonSysInfoSync.
     */
    @JavascriptInterface
    public String getCommonSysInfoSync() {
        try {
            boolean localDEBUG = DEBUG;
            SystemInfoHandler api;
            // This key is also used by getSystemInfo and getSystemInfoSync, so all three share
            // whichever SystemInfoHandler was created first.
            Object apiObj = mApis.get("-1011537871");
            if (apiObj != null && apiObj instanceof SystemInfoHandler) {
                api = (SystemInfoHandler) apiObj;
            } else {
                api = new SystemInfoHandler(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            // Intercepting by API name rather than handler lets the interceptor answer this call
            // differently from the other two methods sharing the handler.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/getCommonSysInfoSync");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.getCommonSysInfo();
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.getCommonSysInfoSync[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            return "";
        }
    }

    /**
     * Uses the shared system-info handler's getSystemInfo and returns its JSON, or an empty string
     * for a null result.
     */
    @JavascriptInterface
    public String getSystemInfo() {
        try {
            boolean localDEBUG = DEBUG;
            SystemInfoHandler api;
            Object apiObj = mApis.get("-1011537871");
            if (apiObj != null && apiObj instanceof SystemInfoHandler) {
                api = (SystemInfoHandler) apiObj;
            } else {
                api = new SystemInfoHandler(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/getSystemInfo");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.getSystemInfo();
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.getSystemInfo[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            return "";
        }
    }

    /**
     * Same shared handler, calling getSystemInfoSync; the result is serialized and returned
     * directly to script.
     */
    @JavascriptInterface
    public String getSystemInfoSync() {
        try {
            boolean localDEBUG = DEBUG;
            SystemInfoHandler api;
            Object apiObj = mApis.get("-1011537871");
            if (apiObj != null && apiObj instanceof SystemInfoHandler) {
                api = (SystemInfoHandler) apiObj;
            } else {
                api = new SystemInfoHandler(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/getSystemInfoSync");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.getSystemInfoSync();
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.getSystemInfoSync[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            return "";
        }
    }

    /**
     * Passes params to ExceptionHandler.handleException; anything that handler throws is caught by
     * the catch block below just like in the other methods.
     */
    @JavascriptInterface
    public String handleException(final String params) {
        try {
            boolean localDEBUG = DEBUG;
            ExceptionHandler api;
            Object apiObj = mApis.get("-2097727681");
            if (apiObj != null && apiObj instanceof ExceptionHandler) {
                api = (ExceptionHandler) apiObj;
            } else {
                api = new ExceptionHandler(mSwanApiContext);
                mApis.put("-2097727681", api);
            }
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/handleException");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            // A null return is reported to script as an empty string, not as a failure.
            SchemeResult result = api.handleException(params);
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.handleException[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            return "";
        }
    }

    /**
     * Gives params to ImagePreviewHandler.previewImage as received and returns its serialized
     * result.
     */
    @JavascriptInterface
    public String previewImage(final String params) {
        try {
            boolean localDEBUG = DEBUG;
            ImagePreviewHandler api;
            Object apiObj = mApis.get("589529211");
            if (apiObj != null && apiObj instanceof ImagePreviewHandler) {
                api = (ImagePreviewHandler) apiObj;
            } else {
                api = new ImagePreviewHandler(mSwanApiContext);
                mApis.put("589529211", api);
            }
            // Intercepted under swanAPI/previewImage before the handler touches params.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/previewImage");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.previewImage(params);
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.previewImage[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            return "";
        }
    }

    /**
     * Exposed to script as ubcFlowJar but delegates to UbcFlowHandler.ubcFlow.
     */
    @JavascriptInterface
    public String ubcFlowJar(final String params) {
        try {
            boolean localDEBUG = DEBUG;
            UbcFlowHandler api;
            Object apiObj = mApis.get("-577481801");
            if (apiObj != null && apiObj instanceof UbcFlowHandler) {
                api = (UbcFlowHandler) apiObj;
            } else {
                api = new UbcFlowHandler(mSwanApiContext);
                mApis.put("-577481801", api);
            }
            // The interceptor receives the script-facing name swanAPI/ubcFlowJar, not the
            // handler's method name.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/ubcFlowJar");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.ubcFlow(params);
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.ubcFlowJar[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            // Outside debug, this is how a handler failure reaches the script caller.
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw sneakyThrow(throwable);
                }
            });
            // Debug builds still reply with an empty string here, while the real failure surfaces
            // on the main thread.
            return "";
        }
    }

}
