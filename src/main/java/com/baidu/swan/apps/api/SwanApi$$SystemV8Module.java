/*
 * Forwards a set of system calls from JavaScript (full screen, brightness, clipboard, device info,
 * phone call, SMS panel, accelerometer and compass) to handler objects, and returns each handler's
 * SchemeResult as a JSON string. Every public method takes the same path. It fetches its handler
 * from the mApis cache under a fixed key, or creates and stores one. It then asks ApiInterceptor
 * whether to answer in the handler's place, and otherwise calls the handler and serialises the
 * result, with null becoming the empty string. The cached handlers are state shared across calls,
 * and some keys are shared between methods, so paired operations reach one instance. A failure is
 * either thrown to the caller or, when DEBUG is set, rethrown later on the main thread while the
 * call returns an empty string.
 */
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
     * Read once when the class is initialised. It decides whether each method builds its labelled
     * debug string and how a caught throwable is handled.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Passed unchanged to every handler constructor, so all handlers created by one module share
     * this context.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Handler cache keyed by fixed strings. A handler is created on first use and reused by later
     * calls with the same key, including calls from other methods that use that key.
     * ConcurrentHashMap allows calls on different threads to read and write it without outside
     * locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();

    /**
     * No handler is built here; each one is created lazily on its first call, so construction only
     * stores the context.
     */
    public SwanApi$$SystemV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     *  前端声明：exitFullScreen
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        // The whole body sits inside the try, so a failure in lookup, interception, the handler or
        // JSON conversion reaches the same catch.
        try {
            // Local copy of DEBUG, used only to decide whether to build the debug string below.
            boolean isDebug = DEBUG;
            // A hit reuses the handler from an earlier exitFullScreen call. A miss, or a value of
            // some other type under this key, falls through to creating a new handler.
            Object innerParams = mApis.get("1936205521");
            com.baidu.swan.apps.api.module.system.ExitFullScreenApi exitFullScreenApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.ExitFullScreenApi) {
                exitFullScreenApi = (com.baidu.swan.apps.api.module.system.ExitFullScreenApi) innerParams;
            } else {
                // Storing the new handler means later calls get the same instance and any state it
                // keeps.
                exitFullScreenApi = new com.baidu.swan.apps.api.module.system.ExitFullScreenApi(mSwanApiContext);
                mApis.put("1936205521", exitFullScreenApi);
            }
            // The interceptor sees the handler and the API name before the handler runs. The
            // Boolean in the returned pair says whether the interceptor has already produced the
            // answer.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(exitFullScreenApi, "swanAPI/exitFullScreen");
            // When the call is intercepted, the interceptor's own SchemeResult is returned and the
            // handler is never called. For example, a pair of (true, r) returns r.toJson() at
            // once.
            if (pair.first) {
                return pair.second.toJson();
            }

            // The raw params string from JavaScript is passed on as is; this layer does no parsing
            // or checking of it.
            SchemeResult schemeResult = exitFullScreenApi.exitFullScreen(params);

            // A null result becomes "" rather than null, so this path always hands a string back
            // to JavaScript.
            String result = null == schemeResult ? "" : schemeResult.toJson();
            // Only when debugging is the JSON result combined with a marker and a label naming the
            // module, the method and its binding type.
            if (isDebug) {
                String debugString = new StringBuilder()
                    .append("====================")
                    .append("[[System.exitFullScreen[type:V8, v8 binding:false] result]]")
                    .append(result)
                    .toString();

            }

            return result;
        } catch (final Throwable throwable) {
            // With DEBUG set, the throwable is not thrown here. It is posted to the main looper
            // and rethrown there later, so it surfaces on the main thread, while this call returns
            // "".
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // run() cannot declare checked exceptions, so rethrow is used to let any
                        // throwable out unchanged.
                        SwanApi$$SystemV8Module.<RuntimeException>rethrow(throwable);
                    }
                });
            } else {
                // Without DEBUG, the throwable propagates straight to whoever invoked this method.
                throw throwable;
            }
            // Reached only through the DEBUG branch, because the other branch always throws.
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
            // This key is used only by getBrightness, so the brightness handler is not shared with
            // any other method in this module.
            Object innerParams = mApis.get("99997465");
            com.baidu.swan.apps.api.module.system.BrightnessApi brightnessApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.BrightnessApi) {
                brightnessApi = (com.baidu.swan.apps.api.module.system.BrightnessApi) innerParams;
            } else {
                brightnessApi = new com.baidu.swan.apps.api.module.system.BrightnessApi(mSwanApiContext);
                mApis.put("99997465", brightnessApi);
            }
            // Interception runs on every call, including the one that just created the handler.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(brightnessApi, "swanAPI/getBrightness");
            if (pair.first) {
                return pair.second.toJson();
            }

            // The call takes no parameters, so nothing from JavaScript reaches the handler.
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
            // Same split as in exitFullScreen: with DEBUG set the throwable is deferred to the
            // main thread and "" is returned; otherwise it is thrown.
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
            // setClipboardData looks up this same key, so reading and writing the clipboard go
            // through one ClipboardApi instance. Whichever method is called first creates it.
            Object innerParams = mApis.get("-518757484");
            com.baidu.swan.apps.api.module.system.ClipboardApi clipboardApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.ClipboardApi) {
                clipboardApi = (com.baidu.swan.apps.api.module.system.ClipboardApi) innerParams;
            } else {
                clipboardApi = new com.baidu.swan.apps.api.module.system.ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", clipboardApi);
            }
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(clipboardApi, "swanAPI/getClipboardData");
            if (pair.first) {
                return pair.second.toJson();
            }

            // Takes no parameters, unlike setClipboardData, which passes its params string on.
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
            // A throwable from the shared clipboard handler is handled here the same way as in
            // every other method.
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
            // The device info handler has its own key and is created on the first getDeviceInfo
            // call.
            Object innerParams = mApis.get("1694151270");
            com.baidu.swan.apps.api.module.system.DeviceInfoApi deviceInfoApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.DeviceInfoApi) {
                deviceInfoApi = (com.baidu.swan.apps.api.module.system.DeviceInfoApi) innerParams;
            } else {
                deviceInfoApi = new com.baidu.swan.apps.api.module.system.DeviceInfoApi(mSwanApiContext);
                mApis.put("1694151270", deviceInfoApi);
            }
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(deviceInfoApi, "swanAPI/getDeviceInfo");
            if (pair.first) {
                return pair.second.toJson();
            }

            // The params string goes through untouched; how it is read is left to DeviceInfoApi.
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
            // The phone call handler is cached under its own key, so repeated calls reuse one
            // PhoneCallApi.
            Object innerParams = mApis.get("-1569246082");
            com.baidu.swan.apps.api.module.system.PhoneCallApi phoneCallApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.PhoneCallApi) {
                phoneCallApi = (com.baidu.swan.apps.api.module.system.PhoneCallApi) innerParams;
            } else {
                phoneCallApi = new com.baidu.swan.apps.api.module.system.PhoneCallApi(mSwanApiContext);
                mApis.put("-1569246082", phoneCallApi);
            }
            // If the interceptor answers, no request reaches PhoneCallApi at all.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(phoneCallApi, "swanAPI/makePhoneCall");
            if (pair.first) {
                return pair.second.toJson();
            }

            // Any non-null result is serialised whole. There is no separate success or failure
            // branch at this layer.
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
            // The SMS panel handler gets its own key and instance.
            Object innerParams = mApis.get("1099851202");
            com.baidu.swan.apps.api.module.system.SmsPanelApi smsPanelApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.SmsPanelApi) {
                smsPanelApi = (com.baidu.swan.apps.api.module.system.SmsPanelApi) innerParams;
            } else {
                smsPanelApi = new com.baidu.swan.apps.api.module.system.SmsPanelApi(mSwanApiContext);
                mApis.put("1099851202", smsPanelApi);
            }
            // The API name given to the interceptor is the one that identifies this call; the
            // handler object alone does not tell the interceptor which method was invoked.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(smsPanelApi, "swanAPI/openSMSPanel");
            if (pair.first) {
                return pair.second.toJson();
            }

            // A null result from openSMSPanel is returned to JavaScript as "".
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
            // exitFullScreen uses a different key, so entering and leaving full screen go through
            // two separate instances, FullScreenApi and ExitFullScreenApi, which share no state
            // through this cache.
            Object innerParams = mApis.get("-1707203360");
            com.baidu.swan.apps.api.module.system.FullScreenApi fullScreenApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.FullScreenApi) {
                fullScreenApi = (com.baidu.swan.apps.api.module.system.FullScreenApi) innerParams;
            } else {
                fullScreenApi = new com.baidu.swan.apps.api.module.system.FullScreenApi(mSwanApiContext);
                mApis.put("-1707203360", fullScreenApi);
            }
            // Interception is checked per API name, so requestFullScreen and exitFullScreen can be
            // answered differently.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(fullScreenApi, "swanAPI/requestFullScreen");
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
            // Same key as getClipboardData, so the clipboard handler is shared between the two
            // methods.
            Object innerParams = mApis.get("-518757484");
            com.baidu.swan.apps.api.module.system.ClipboardApi clipboardApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.ClipboardApi) {
                clipboardApi = (com.baidu.swan.apps.api.module.system.ClipboardApi) innerParams;
            } else {
                clipboardApi = new com.baidu.swan.apps.api.module.system.ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", clipboardApi);
            }
            // The API name differs from the one used for reading, so the interceptor can allow a
            // read and answer a write itself, or the other way round.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(clipboardApi, "swanAPI/setClipboardData");
            if (pair.first) {
                return pair.second.toJson();
            }

            // The params string is handed to the shared ClipboardApi unchanged.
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
            // stopAccelerometer uses this same key, so stop reaches the instance that start used.
            // If stop runs first, it creates the instance and a later start reuses it.
            Object innerParams = mApis.get("1372680763");
            com.baidu.swan.apps.api.module.system.AccelerometerApi accelerometerApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.AccelerometerApi) {
                accelerometerApi = (com.baidu.swan.apps.api.module.system.AccelerometerApi) innerParams;
            } else {
                accelerometerApi = new com.baidu.swan.apps.api.module.system.AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", accelerometerApi);
            }
            // This call is intercepted under the name for starting, not stopping, even though both
            // use one handler.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(accelerometerApi, "swanAPI/startAccelerometer");
            if (pair.first) {
                return pair.second.toJson();
            }

            // Only startAccelerometer passes params; stopAccelerometer calls its handler with no
            // arguments.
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
            // stopCompass looks up this same key, so starting and stopping reach one CompassApi
            // instance, created by whichever method runs first.
            Object innerParams = mApis.get("1689255576");
            com.baidu.swan.apps.api.module.system.CompassApi compassApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.CompassApi) {
                compassApi = (com.baidu.swan.apps.api.module.system.CompassApi) innerParams;
            } else {
                compassApi = new com.baidu.swan.apps.api.module.system.CompassApi(mSwanApiContext);
                mApis.put("1689255576", compassApi);
            }
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(compassApi, "swanAPI/startCompass");
            if (pair.first) {
                return pair.second.toJson();
            }

            // The params string is forwarded as is to the compass handler.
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
            // A throwable from the compass handler is either deferred to the main thread or
            // thrown, depending on DEBUG.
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
            // The key matches startAccelerometer, so the handler that started the accelerometer is
            // the one asked to stop.
            Object innerParams = mApis.get("1372680763");
            com.baidu.swan.apps.api.module.system.AccelerometerApi accelerometerApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.AccelerometerApi) {
                accelerometerApi = (com.baidu.swan.apps.api.module.system.AccelerometerApi) innerParams;
            } else {
                accelerometerApi = new com.baidu.swan.apps.api.module.system.AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", accelerometerApi);
            }
            // Interception under the stop name applies to stopping only, separately from how
            // starting is treated.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(accelerometerApi, "swanAPI/stopAccelerometer");
            if (pair.first) {
                return pair.second.toJson();
            }

            // Takes no parameters, so stopping depends only on the state kept in the shared
            // handler.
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
            // The key matches startCompass, so the instance that started the compass is the one
            // stopped.
            Object innerParams = mApis.get("1689255576");
            com.baidu.swan.apps.api.module.system.CompassApi compassApi;
            if (innerParams != null && innerParams instanceof com.baidu.swan.apps.api.module.system.CompassApi) {
                compassApi = (com.baidu.swan.apps.api.module.system.CompassApi) innerParams;
            } else {
                compassApi = new com.baidu.swan.apps.api.module.system.CompassApi(mSwanApiContext);
                mApis.put("1689255576", compassApi);
            }
            // Interception is checked again for the stop name before the shared handler is used.
            Pair<Boolean, SchemeResult> pair = com.baidu.swan.apps.api.interceptor.ApiInterceptor.intercept(compassApi, "swanAPI/stopCompass");
            if (pair.first) {
                return pair.second.toJson();
            }

            // Takes no parameters, so it acts only on whatever state the shared CompassApi holds.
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
            // Same debug and release split as the other methods; with DEBUG set, the call still
            // returns "".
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
        // The cast to T is unchecked and erased at run time, so the object thrown is the original
        // one. Because callers pick RuntimeException for T, the compiler accepts the call with no
        // throws clause or catch around it.
        throw (T) thrown;
    }
}
