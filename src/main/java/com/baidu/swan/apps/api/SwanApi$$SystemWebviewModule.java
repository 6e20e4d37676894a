/*
 * Exposes device functions (full screen, brightness, clipboard, device info, phone call, SMS
 * panel, accelerometer, compass) to JavaScript running in an Android WebView, and every bridge
 * method follows one pattern. A call looks up or lazily creates the matching API object in a
 * shared map. It then asks ApiInterceptor whether to answer instead. If not, it invokes the API
 * method and turns the SchemeResult into a JSON string for the script. Paired methods such as
 * get/set and start/stop use the same map key, so both sides of a pair work on one cached API
 * object for the module's lifetime.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.module.system.AccelerometerApi;
import com.baidu.swan.apps.api.module.system.BrightnessApi;
import com.baidu.swan.apps.api.module.system.ClipboardApi;
import com.baidu.swan.apps.api.module.system.CompassApi;
import com.baidu.swan.apps.api.module.system.DeviceInfoApi;
import com.baidu.swan.apps.api.module.system.ExitFullScreenApi;
import com.baidu.swan.apps.api.module.system.PhoneCallApi;
import com.baidu.swan.apps.api.module.system.FullScreenApi;
import com.baidu.swan.apps.api.module.system.SmsPanelApi;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

/**
 * Keep stops code shrinkers from removing or renaming the class. Script reaches the bridge methods
 * by name, so renaming them would break those calls.
 */
@Keep
@SuppressWarnings("all")
public class SwanApi$$SystemWebviewModule{

    /**
     * Holds at most one API object per key for the life of this module. Keys are shared by methods
     * that use the same API class, so any state an API object keeps between calls is seen by both
     * methods of a pair. A concurrent map suits this because bridge calls do not run on the main
     * thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private static final String TAG = "Api-Base";
    /**
     * Passed to each API object when it is first built, so every cached object receives this same
     * context.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Fixed when the class loads. It decides both whether a result label is built and how every
     * bridge method handles a failure.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;

    /**
     * Only stores the context. No API object exists until a bridge method first needs one.
     */
    public SwanApi$$SystemWebviewModule(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    // Rethrows any throwable without wrapping it, so the original crash surfaces on the main thread.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves with its real type. Because
        // callers pick T as RuntimeException, the compiler asks for no throws clause even when a
        // checked exception passes through. The RuntimeException return type lets a caller write
        // throw rethrow(t), so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Called from page script through the WebView bridge. params is the raw argument string from
     * script and is handed unchanged to the API. Returns the result JSON, or an empty string when
     * the API gives no result.
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            ExitFullScreenApi api;

            // Lookup comes first, so repeated calls reuse the instance made on the first call.
            object = mApis.get("1936205521");
            // If the slot is empty or holds an object of another type, a new instance is built and
            // stored, replacing whatever was there.
            if (object != null && object instanceof ExitFullScreenApi) {
                api = (ExitFullScreenApi) object;
            } else {
                api = new ExitFullScreenApi(mSwanApiContext);
                mApis.put("1936205521", api);
            }

            // The interceptor receives the API object and the scheme-style name of this call. The
            // first value of its pair says whether the interceptor answers instead of the API.
            interceptPair = ApiInterceptor.intercept(api, "swanAPI/exitFullScreen");
            // When first is true, the API method is never called and the interceptor's own
            // SchemeResult is sent back as JSON. A call the interceptor blocks therefore still
            // returns a normal JSON string.
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Reached only when the interceptor lets the call through. Any throwable from here
            // goes to the catch block below.
            schemeResult = api.exitFullScreen(params);
            // A null result becomes an empty string rather than null, so the script always
            // receives a string.
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.exitFullScreen[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                // Bridge methods run on a WebView thread, not the main thread. A throw here would
                // only reach the bridge. Posting the rethrow to the main looper instead crashes
                // the app with the original throwable, where it shows up during development.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                // In debug builds the script still gets an empty string from this call. The crash
                // happens later, when the main thread runs the posted task.
                return "";
            } else {
                // Compiles without a throws clause because of precise rethrow. The try body throws
                // no checked exceptions, so t can only be an unchecked exception or an Error. That
                // throwable then propagates back to the bridge caller.
                throw t;
            }
        }

    }

    /**
     * Takes no argument from script. Otherwise it follows the same lookup, intercept, call and
     * JSON steps as exitFullScreen.
     */
    @JavascriptInterface
    public String getBrightness() {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            BrightnessApi api;

            // This key belongs to BrightnessApi alone, so brightness calls never touch the
            // full-screen objects.
            object = mApis.get("99997465");
            if (object != null && object instanceof BrightnessApi) {
                api = (BrightnessApi) object;
            } else {
                api = new BrightnessApi(mSwanApiContext);
                mApis.put("99997465", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/getBrightness");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // The API call gets no parameters. Its result is converted exactly as in the other
            // bridge methods.
            schemeResult = api.getBrightness();
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.getBrightness[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            // Returns the empty string when the result was null, or the JSON otherwise.
            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Reads through the same ClipboardApi object that setClipboardData uses.
     */
    @JavascriptInterface
    public String getClipboardData() {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            ClipboardApi api;

            // Same key as setClipboardData. Whichever of the two runs first creates the shared
            // instance, and the other reuses it.
            object = mApis.get("-518757484");
            if (object != null && object instanceof ClipboardApi) {
                api = (ClipboardApi) object;
            } else {
                api = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/getClipboardData");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Called without parameters. A null result still gives the script an empty string.
            schemeResult = api.getClipboardData();
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.getClipboardData[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * params is forwarded unchanged, with no check of its content here. An interceptor
     * short-circuit means the API's getDeviceInfo is not called at all.
     */
    @JavascriptInterface
    public String getDeviceInfo(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            DeviceInfoApi api;

            // This key is used by no other method in this module.
            object = mApis.get("1694151270");
            if (object != null && object instanceof DeviceInfoApi) {
                api = (DeviceInfoApi) object;
            } else {
                api = new DeviceInfoApi(mSwanApiContext);
                mApis.put("1694151270", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/getDeviceInfo");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // The params string goes straight to the API, so parsing and validating it happen
            // inside DeviceInfoApi.
            schemeResult = api.getDeviceInfo(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.getDeviceInfo[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * If the interceptor answers, the API's makePhoneCall is never reached, so none of its effects
     * take place.
     */
    @JavascriptInterface
    public String makePhoneCall(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            PhoneCallApi api;

            // PhoneCallApi has its own key and is not shared with any other bridge method.
            object = mApis.get("-1569246082");
            if (object != null && object instanceof PhoneCallApi) {
                api = (PhoneCallApi) object;
            } else {
                api = new PhoneCallApi(mSwanApiContext);
                mApis.put("-1569246082", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/makePhoneCall");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Only the returned SchemeResult comes back here. Whatever the API starts, the script
            // sees just this result's JSON.
            schemeResult = api.makePhoneCall(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.makePhoneCall[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Same steps as makePhoneCall, with SmsPanelApi in place of PhoneCallApi and its own cache
     * key.
     */
    @JavascriptInterface
    public String openSMSPanel(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            SmsPanelApi api;

            object = mApis.get("1099851202");
            if (object != null && object instanceof SmsPanelApi) {
                api = (SmsPanelApi) object;
            } else {
                api = new SmsPanelApi(mSwanApiContext);
                mApis.put("1099851202", api);
            }

            // The interceptor gets this call's own name, so its decision is made per method, not
            // per API class.
            interceptPair = ApiInterceptor.intercept(api, "swanAPI/openSMSPanel");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // params is passed unchanged. A thrown error is handled by the shared catch logic
            // below.
            schemeResult = api.openSMSPanel(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.openSMSPanel[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * The counterpart of exitFullScreen, but it uses FullScreenApi under a separate key.
     * exitFullScreen uses ExitFullScreenApi, so the two never share an instance.
     */
    @JavascriptInterface
    public String requestFullScreen(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            FullScreenApi api;

            object = mApis.get("-1707203360");
            if (object != null && object instanceof FullScreenApi) {
                api = (FullScreenApi) object;
            } else {
                api = new FullScreenApi(mSwanApiContext);
                mApis.put("-1707203360", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/requestFullScreen");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Runs only after a cached or new FullScreenApi is in place and the interceptor has
            // declined to answer.
            schemeResult = api.requestFullScreen(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.requestFullScreen[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Shares the cached ClipboardApi with getClipboardData, but the interceptor receives the set
     * name rather than the get name.
     */
    @JavascriptInterface
    public String setClipboardData(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            ClipboardApi api;

            // Same key as getClipboardData. If the slot holds some other type, a new ClipboardApi
            // replaces it for both methods.
            object = mApis.get("-518757484");
            if (object != null && object instanceof ClipboardApi) {
                api = (ClipboardApi) object;
            } else {
                api = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/setClipboardData");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // The script's params string carries the data to write and is forwarded unchanged.
            schemeResult = api.setClipboardData(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.setClipboardData[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Starts through the AccelerometerApi object that stopAccelerometer also uses. A later stop
     * therefore acts on this same instance, unless the slot was replaced in between.
     */
    @JavascriptInterface
    public String startAccelerometer(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            AccelerometerApi api;

            // Shared key with stopAccelerometer, so both resolve to one cached object.
            object = mApis.get("1372680763");
            if (object != null && object instanceof AccelerometerApi) {
                api = (AccelerometerApi) object;
            } else {
                api = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/startAccelerometer");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // The result of starting is returned to the script at once as JSON, or as an empty
            // string when the result is null.
            schemeResult = api.startAccelerometer(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.startAccelerometer[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Starts through the CompassApi object that stopCompass also uses, under a single shared key.
     */
    @JavascriptInterface
    public String startCompass(String params) {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            CompassApi api;

            // Shared key with stopCompass. The first of the two to run creates the instance.
            object = mApis.get("1689255576");
            if (object != null && object instanceof CompassApi) {
                api = (CompassApi) object;
            } else {
                api = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/startCompass");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // params is forwarded unchanged, and the returned SchemeResult is the only thing the
            // script sees.
            schemeResult = api.startCompass(params);
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.startCompass[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Can be called before any start. It then builds a fresh AccelerometerApi, stores it, and
     * calls stop on that new instance.
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            AccelerometerApi api;

            // Looks up the key used by startAccelerometer, which is how stop reaches the object
            // that start used.
            object = mApis.get("1372680763");
            if (object != null && object instanceof AccelerometerApi) {
                api = (AccelerometerApi) object;
            } else {
                api = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/stopAccelerometer");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Called without parameters. A null result becomes an empty string.
            schemeResult = api.stopAccelerometer();
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.stopAccelerometer[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            // In non-debug builds the script gets this string or an exception. In debug builds a
            // failure returns an empty string instead.
            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }

    /**
     * Works like stopAccelerometer. Called before startCompass, it creates and caches a new
     * CompassApi and stops that one.
     */
    @JavascriptInterface
    public String stopCompass() {
        try {
            Object object;
            SchemeResult schemeResult;
            Pair<Boolean, SchemeResult> interceptPair;
            String callbackString;
            CompassApi api;

            // Same key as startCompass, so start and stop share one cached CompassApi.
            object = mApis.get("1689255576");
            if (object != null && object instanceof CompassApi) {
                api = (CompassApi) object;
            } else {
                api = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", api);
            }

            interceptPair = ApiInterceptor.intercept(api, "swanAPI/stopCompass");
            if (interceptPair.first) {
                return interceptPair.second.toJson();
            }

            // Runs only when the interceptor did not answer for the stopCompass name.
            schemeResult = api.stopCompass();
            callbackString = schemeResult == null ? "" : schemeResult.toJson();

            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[System.stopCompass[type:Webview, v8 binding:false] result]]")
                        .append(callbackString);
            }

            // The last bridge method ends like the others: a JSON string, or an empty string when
            // there is no result.
            return callbackString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw SwanApi$$SystemWebviewModule.<RuntimeException>rethrow(t);
                        }
                    });
                return "";
            } else {
                throw t;
            }
        }

    }
}
