/*
 * Exposes seven string-returning methods to JavaScript through @JavascriptInterface, each
 * forwarding one script call to a utility handler built from the shared SwanApiContext. Every
 * method follows the same path. It fetches or lazily creates its handler in mApis under a fixed
 * key, then asks ApiInterceptor whether to short-circuit with a result of its own. Otherwise it
 * calls the handler and turns the returned SchemeResult into JSON text. Handlers are cached per
 * instance, so repeated calls, and the three system-info methods, reuse one object. Failures are
 * rethrown to the caller, except with debug enabled, where the caller gets an empty string and the
 * error surfaces on the main thread.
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

@Keep
public class SwanApi$$UtilsV8Module {

    private static final String TAG = "Api-Base";
    /**
     * Read once when the class loads, so changing SwanDebugConfig.enabled later does not change
     * logging or the debug crash path in this class.
     */
    private static final boolean DEBUG = SwanDebugConfig.enabled;

    private SwanApiContext mSwanApiContext;

    /**
     * Handler cache keyed by fixed strings, one key per handler type; methods using the same key
     * share one handler, and the instanceof check on read means an entry of another type is
     * replaced rather than cast.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * The handler map starts empty; each handler is built on the first call that needs it, not
     * here.
     */
    public SwanApi$$UtilsV8Module(SwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    /**
     * Rethrows the given throwable without wrapping it, even when it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler treats the statement as ending abruptly.
        throw (T) thrown;
    }

    /**
     * Passes the raw params string from script to AppInstalledHandler.checkInstalled and returns
     * the result as JSON, or an empty string when the handler returns null.
     */
    @JavascriptInterface
    public String checkAppInstalled(final String params) {
        try {
            boolean localDEBUG = DEBUG;
            AppInstalledHandler api;
            // Only calls needing an AppInstalledHandler use this key, so the first call builds the
            // handler and later calls reuse it.
            Object apiObj = mApis.get("1626415364");
            if (apiObj != null && apiObj instanceof AppInstalledHandler) {
                api = (AppInstalledHandler) apiObj;
            } else {
                api = new AppInstalledHandler(mSwanApiContext);
                mApis.put("1626415364", api);
            }
            // The interceptor sees the handler and the script-facing API name before the handler
            // runs; when it returns first as true, its own SchemeResult is serialized and
            // checkInstalled is never called.
            Pair<Boolean, SchemeResult> interceptResult = ApiInterceptor.intercept(api, "swanAPI/checkAppInstalled");
            if (interceptResult.first) {
                return interceptResult.second.toJson();
            }
            SchemeResult result = api.checkInstalled(params);
            String resultStr = "";
            // A null handler result is not treated as an error: it becomes an empty reply instead
            // of reaching the catch block.
            if (result != null) {
            	resultStr = result.toJson();
            }
            // Logging happens only after serialization, so an exception from toJson skips the log
            // and goes to the catch block.
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.checkAppInstalled[type:V8, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            // Outside debug the throwable is rethrown unchanged; rethrowing a Throwable compiles
            // here because the try block throws no checked exceptions.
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
            // The script gets an empty string at once, the same reply as a null result, while the
            // posted runnable crashes the main thread afterwards.
            return "";
        }
    }

    /**
     * Takes no params; calls getCommonSysInfo on the shared system-info handler and is intercepted
     * under the name swanAPI/getCommonSysInfoSync.
     */
    @JavascriptInterface
    public String getCommonSysInfoSync() {
        try {
            boolean localDEBUG = DEBUG;
            SystemInfoHandler api;
            // Same key as getSystemInfo and getSystemInfoSync, so whichever of the three runs
            // first creates the SystemInfoHandler and the other two reuse it.
            Object apiObj = mApis.get("-1011537871");
            if (apiObj != null && apiObj instanceof SystemInfoHandler) {
                api = (SystemInfoHandler) apiObj;
            } else {
                api = new SystemInfoHandler(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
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
                Log.d(TAG, "====================[[Utils.getCommonSysInfoSync[type:V8, v8 binding:false] result]]" + resultStr);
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
     * Shares its handler with the other system-info methods but calls getSystemInfo and is
     * intercepted under its own API name, so the interceptor can treat the three separately.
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
                Log.d(TAG, "====================[[Utils.getSystemInfo[type:V8, v8 binding:false] result]]" + resultStr);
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
     * Same handler again, but it calls getSystemInfoSync; the JSON text is returned directly to
     * the calling script.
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
                Log.d(TAG, "====================[[Utils.getSystemInfoSync[type:V8, v8 binding:false] result]]" + resultStr);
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
     * Forwards params to ExceptionHandler.handleException; a throwable raised inside that call
     * still goes through the catch block below, like in the other methods.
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
            SchemeResult result = api.handleException(params);
            String resultStr = "";
            if (result != null) {
            	resultStr = result.toJson();
            }
            if (localDEBUG) {
                Log.d(TAG, "====================[[Utils.handleException[type:V8, v8 binding:false] result]]" + resultStr);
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
     * Hands params to ImagePreviewHandler.previewImage unparsed and returns the serialized result.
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
                Log.d(TAG, "====================[[Utils.previewImage[type:V8, v8 binding:false] result]]" + resultStr);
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
     * The script name ubcFlowJar maps to UbcFlowHandler.ubcFlow; the interceptor receives the
     * script name, not the Java handler method name.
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
                Log.d(TAG, "====================[[Utils.ubcFlowJar[type:V8, v8 binding:false] result]]" + resultStr);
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
            // As in the other methods, a debug-build failure returns an empty string rather than
            // null.
            return "";
        }
    }

}
