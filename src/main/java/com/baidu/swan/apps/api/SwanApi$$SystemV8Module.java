package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import evrilix.result.SchemeResult;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$SystemV8Module {

    /**
     * Read once when the class is initialized, so every debug branch below either always or never
     * runs for the life of the process.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Passed to every handler this module creates, so all cached handlers share one context.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Handler cache keyed by id string. Each key stays bound to one handler class. Some bridge
     * methods use the same key: clipboard get/set, accelerometer start/stop and compass
     * start/stop. This makes the second call reach the instance the first one cached. The
     * concurrent map keeps single get and put calls consistent when calls arrive on more than one
     * thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    public SwanApi$$SystemV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     *  前端声明：exitFullScreen
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        // Every method here runs the same steps: fetch or create the handler, consult the
        // interceptor, call the handler, serialize the result. Any Throwable from these steps goes
        // to the catch below.
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("1936205521");
            systemapi.ExitFullScreenApi exitFullScreenApi;
            // A missing entry, or an entry holding an object of another class, is replaced by a
            // fresh handler. Later calls then reuse that handler.
            if (innerParams != null && innerParams instanceof systemapi.ExitFullScreenApi) {
                exitFullScreenApi = (systemapi.ExitFullScreenApi) innerParams;
            } else {
                exitFullScreenApi = new systemapi.ExitFullScreenApi(mSwanApiContext);
                mApis.put("1936205521", exitFullScreenApi);
            }
            // The interceptor sees the handler and the scheme name before the handler runs.
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(exitFullScreenApi, "swanAPI/exitFullScreen");
            // When the interceptor claims the call, its result is returned and the handler is
            // never invoked. In that case pair.second must be non-null.
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = exitFullScreenApi.exitFullScreen(params);

            // A null result from the handler reaches the script as an empty string, not as JSON.
            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.exitFullScreen[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            // In debug the error is re-raised on the main looper, where it becomes an uncaught
            // exception, while this call still returns "" to the script.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The explicit RuntimeException type argument lets the compiler accept
                        // throwing an arbitrary Throwable from run(), which declares no checked
                        // exceptions.
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                // Outside debug the original throwable reaches the caller unchanged.
                throw throwable;
            }
            // Reached only on the debug path, after the rethrow has been posted.
            return "";
        }
    }

    /**
     *  前端声明：getBrightness
     */
    @JavascriptInterface
    public String getBrightness() {
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("99997465");
            systemapi.BrightnessApi brightnessApi;
            if (innerParams != null && innerParams instanceof systemapi.BrightnessApi) {
                brightnessApi = (systemapi.BrightnessApi) innerParams;
            } else {
                brightnessApi = new systemapi.BrightnessApi(mSwanApiContext);
                mApis.put("99997465", brightnessApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(brightnessApi, "swanAPI/getBrightness");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = brightnessApi.getBrightness();

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.getBrightness[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：getClipboardData
     */
    @JavascriptInterface
    public String getClipboardData() {
        try {
            boolean isDebug = DEBUG;
            // Same key as setClipboardData, so reads and writes go through one ClipboardApi
            // instance.
            Object innerParams = mApis.get("-518757484");
            systemapi.ClipboardApi clipboardApi;
            if (innerParams != null && innerParams instanceof systemapi.ClipboardApi) {
                clipboardApi = (systemapi.ClipboardApi) innerParams;
            } else {
                clipboardApi = new systemapi.ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", clipboardApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(clipboardApi, "swanAPI/getClipboardData");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = clipboardApi.getClipboardData();

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.getClipboardData[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：getDeviceInfo
     */
    @JavascriptInterface
    public String getDeviceInfo(String params) {
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("1694151270");
            systemapi.DeviceInfoApi deviceInfoApi;
            if (innerParams != null && innerParams instanceof systemapi.DeviceInfoApi) {
                deviceInfoApi = (systemapi.DeviceInfoApi) innerParams;
            } else {
                deviceInfoApi = new systemapi.DeviceInfoApi(mSwanApiContext);
                mApis.put("1694151270", deviceInfoApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(deviceInfoApi, "swanAPI/getDeviceInfo");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = deviceInfoApi.getDeviceInfo(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.getDeviceInfo[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：makePhoneCall
     */
    @JavascriptInterface
    public String makePhoneCall(String params) {
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("-1569246082");
            systemapi.PhoneCallApi phoneCallApi;
            if (innerParams != null && innerParams instanceof systemapi.PhoneCallApi) {
                phoneCallApi = (systemapi.PhoneCallApi) innerParams;
            } else {
                phoneCallApi = new systemapi.PhoneCallApi(mSwanApiContext);
                mApis.put("-1569246082", phoneCallApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(phoneCallApi, "swanAPI/makePhoneCall");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = phoneCallApi.makePhoneCall(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.makePhoneCall[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：openSMSPanel
     */
    @JavascriptInterface
    public String openSMSPanel(String params) {
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("1099851202");
            systemapi.SmsPanelApi smsPanelApi;
            if (innerParams != null && innerParams instanceof systemapi.SmsPanelApi) {
                smsPanelApi = (systemapi.SmsPanelApi) innerParams;
            } else {
                smsPanelApi = new systemapi.SmsPanelApi(mSwanApiContext);
                mApis.put("1099851202", smsPanelApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(smsPanelApi, "swanAPI/openSMSPanel");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = smsPanelApi.openSMSPanel(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.openSMSPanel[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：requestFullScreen
     */
    @JavascriptInterface
    public String requestFullScreen(String params) {
        try {
            boolean isDebug = DEBUG;
            Object innerParams = mApis.get("-1707203360");
            systemapi.FullScreenApi fullScreenApi;
            if (innerParams != null && innerParams instanceof systemapi.FullScreenApi) {
                fullScreenApi = (systemapi.FullScreenApi) innerParams;
            } else {
                fullScreenApi = new systemapi.FullScreenApi(mSwanApiContext);
                mApis.put("-1707203360", fullScreenApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(fullScreenApi, "swanAPI/requestFullScreen");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = fullScreenApi.requestFullScreen(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.requestFullScreen[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：setClipboardData
     */
    @JavascriptInterface
    public String setClipboardData(String params) {
        try {
            boolean isDebug = DEBUG;
            // Shares the ClipboardApi entry with getClipboardData. Whichever clipboard call runs
            // first creates it.
            Object innerParams = mApis.get("-518757484");
            systemapi.ClipboardApi clipboardApi;
            if (innerParams != null && innerParams instanceof systemapi.ClipboardApi) {
                clipboardApi = (systemapi.ClipboardApi) innerParams;
            } else {
                clipboardApi = new systemapi.ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", clipboardApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(clipboardApi, "swanAPI/setClipboardData");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = clipboardApi.setClipboardData(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.setClipboardData[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：startAccelerometer
     */
    @JavascriptInterface
    public String startAccelerometer(String params) {
        try {
            boolean isDebug = DEBUG;
            // Same key as stopAccelerometer. Start and stop must keep matching keys to act on the
            // same AccelerometerApi.
            Object innerParams = mApis.get("1372680763");
            systemapi.AccelerometerApi accelerometerApi;
            if (innerParams != null && innerParams instanceof systemapi.AccelerometerApi) {
                accelerometerApi = (systemapi.AccelerometerApi) innerParams;
            } else {
                accelerometerApi = new systemapi.AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", accelerometerApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(accelerometerApi, "swanAPI/startAccelerometer");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = accelerometerApi.startAccelerometer(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.startAccelerometer[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：startCompass
     */
    @JavascriptInterface
    public String startCompass(String params) {
        try {
            boolean isDebug = DEBUG;
            // Same key as stopCompass. Start and stop must keep matching keys to act on the same
            // CompassApi.
            Object innerParams = mApis.get("1689255576");
            systemapi.CompassApi compassApi;
            if (innerParams != null && innerParams instanceof systemapi.CompassApi) {
                compassApi = (systemapi.CompassApi) innerParams;
            } else {
                compassApi = new systemapi.CompassApi(mSwanApiContext);
                mApis.put("1689255576", compassApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(compassApi, "swanAPI/startCompass");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = compassApi.startCompass(params);

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.startCompass[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：stopAccelerometer
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        try {
            boolean isDebug = DEBUG;
            // Finds the instance that startAccelerometer cached. If none exists yet, a new one is
            // created and stop is called on it.
            Object innerParams = mApis.get("1372680763");
            systemapi.AccelerometerApi accelerometerApi;
            if (innerParams != null && innerParams instanceof systemapi.AccelerometerApi) {
                accelerometerApi = (systemapi.AccelerometerApi) innerParams;
            } else {
                accelerometerApi = new systemapi.AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", accelerometerApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(accelerometerApi, "swanAPI/stopAccelerometer");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = accelerometerApi.stopAccelerometer();

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.stopAccelerometer[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /**
     *  前端声明：stopCompass
     */
    @JavascriptInterface
    public String stopCompass() {
        try {
            boolean isDebug = DEBUG;
            // Finds the instance that startCompass cached. If none exists yet, a new one is
            // created and stop is called on it.
            Object innerParams = mApis.get("1689255576");
            systemapi.CompassApi compassApi;
            if (innerParams != null && innerParams instanceof systemapi.CompassApi) {
                compassApi = (systemapi.CompassApi) innerParams;
            } else {
                compassApi = new systemapi.CompassApi(mSwanApiContext);
                mApis.put("1689255576", compassApi);
            }
            Pair<Boolean, SchemeResult> pair = apiintercept.ApiInterceptor.intercept(compassApi, "swanAPI/stopCompass");
            if (pair.first) {
                return pair.second.toJson();
            }

            SchemeResult schemeResult = compassApi.stopCompass();

            String result = null == schemeResult ? "" : schemeResult.toJson();
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.stopCompass[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                throw throwable;
            }
            return "";
        }
    }

    /** Throws the given throwable unchanged, without wrapping it, even if it is a checked exception. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime, so the original object is thrown as it is.
        // T only steers the compiler's checked-exception analysis.
        throw (T) thrown;
    }
}
