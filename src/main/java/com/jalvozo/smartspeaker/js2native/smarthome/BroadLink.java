/*
 * Bridges React Native calls to the SydaTo controller. Each request method parses a JSON string
 * and takes out "action" and "params", plus "endPointInfo" and "subEndPointInfo" for device calls.
 * It hands them, with a callback, to one SydaTo entry point. SydaTo's replies are posted through
 * the shared main-looper handler before reaching JS. sdkInit, sdkDestroy and getSsid instead
 * answer on the calling thread. A request that fails to parse, or throws before SydaTo takes it,
 * is answered at once with an empty string and reported to CrabSDK.
 */
package com.jalvozo.smartspeaker.js2native.smarthome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.crabsdk.CrabSDK;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import controller.SydaTo;

import org.json.JSONObject;

import app.callback.ConfigCallback;
import app.callback.DeviceCallback;
import app.callback.ResultCallback;

/**
 * React Native module exposed to JS as "BroadLink". Each bridge method takes a JSON string with
 * "action" and "params", forwards it to the SydaTo singleton, and answers with a string
 * through the JS callback. An empty string always means failure.
 */
public class BroadLink extends ReactContextBaseJavaModule {

    /**
     * Kept for SydaTo.initialize and for reaching the application context's system services in
     * getSsid.
     */
    private ReactApplicationContext reactContext;

    /**
     * Bound to the main looper, so every bridge result reaches the JS callback on the main thread,
     * whatever thread SydaTo calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BroadLink(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JS looks the module up under this exact name, so changing it breaks every JS caller.
        return "BroadLink";
    }

    @ReactMethod
    public void sdkInit(String option, final Callback callback) {
        // The option string is not parsed here; whatever SydaTo.initialize returns goes to JS as
        // is.
        callback.invoke(SydaTo.getInstance().initialize(reactContext, option));
    }

    @ReactMethod
    public void sdkDestroy(String option, final Callback callback) {
        SydaTo.getInstance().release();
        // The status 0 reply is fixed and does not depend on anything release returned or did.
        callback.invoke("{\"status\":0}");
    }

    /**
     * The option argument is not read. The ssid reply is sent only while Wi-Fi is connected and
     * the SSID is quoted. When getConnectionInfo returns null, the reply still succeeds, with an
     * empty ssid.
     */
    @ReactMethod
    private void getSsid(String option, final Callback callback){
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)reactContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no Wi-Fi network type; the resulting
            // exception ends in the catch below as an empty-string reply.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo.isConnected()){
                WifiManager wifiManager = (WifiManager)reactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String wifiSsid = "";
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    // getSSID wraps a readable name in double quotes, so the first and last
                    // characters are dropped: "\"HomeNet\"" becomes HomeNet. Any other value, such
                    // as a placeholder or an unquoted hex name, is answered with an empty string.
                    if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        wifiSsid = ssid.substring(1, ssid.length() - 1);
                    } else {
                        callback.invoke("");
                        return;
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ssid", wifiSsid);
                jsonObject.put("status", 0);
                callback.invoke(jsonObject.toString());
            } else {
                // Wi-Fi not connected is reported the same way as any other failure, with an empty
                // string.
                callback.invoke("");
            }
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * optString returns an empty string for an absent key, so {"action":"start"} sends command
     * "start" and data "". A key holding a nested object arrives as that object's JSON text. The
     * other request methods extract their fields the same way.
     */
    @ReactMethod
    private void deviceConfig(String config, final Callback callback){
        try {
            // Malformed JSON throws here, so SydaTo is never called and the catch answers with an
            // empty string.
            JSONObject jsonObject = new JSONObject((config));
            String command = jsonObject.optString("action");
            String data = jsonObject.optString("params");
            SydaTo.getInstance().handleConfigCommand(command, data, new ConfigCallback() {
                @Override
                public void onResult(String data) {
                    // A React Native callback may be invoked only once, so each request relies on
                    // SydaTo calling onResult a single time. Posting keeps delivery on the main
                    // thread whatever thread SydaTo used.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * Account requests go to postLocalRequest; the string SydaTo hands back reaches JS unchanged.
     */
    @ReactMethod
    private void accountManagement(String info, final Callback callback){
        try {
            JSONObject jsonObject = new JSONObject((info));
            final String command = jsonObject.optString("action");
            String data = jsonObject.optString("params");
            SydaTo.getInstance().postLocalRequest(command, data, new ResultCallback() {
                @Override
                public void onResult(final String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * Family requests go to postQuery; action and params pass through with no check on their
     * content.
     */
    @ReactMethod
    private void familyManagement(String info, final Callback callback){
        try {
            JSONObject jsonObject = new JSONObject((info));
            final String command = jsonObject.optString("action");
            String data = jsonObject.optString("params");
            SydaTo.getInstance().postQuery(command, data, new ResultCallback() {
                @Override
                public void onResult(final String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * Product requests go to postProductRequest and are delivered on the main thread like the
     * others.
     */
    @ReactMethod
    private void productManagement(String info, final Callback callback){
        try {
            JSONObject jsonObject = new JSONObject((info));
            final String action = jsonObject.optString("action");
            String params = jsonObject.optString("params");
            SydaTo.getInstance().postProductRequest(action, params, new ResultCallback() {
                @Override
                public void onResult(final String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    @ReactMethod
    private void iRService(String info, final Callback callback){
        try {
            // toString on a String returns the same string. A null info throws
            // NullPointerException here, which the catch answers with an empty string.
            JSONObject jsonObject = new JSONObject((info.toString()));
            final String action = jsonObject.optString("action");
            String params = jsonObject.optString("params");
            SydaTo.getInstance().postIrRequest(action, params, new ResultCallback() {
                @Override
                public void onResult(final String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * handleSubDeviceCommand takes endPointInfo before params, so the argument order differs from
     * the order the keys are read.
     */
    @ReactMethod
    private void subDeviceManagement(String info, final Callback callback){
        try {
            JSONObject jsonObject = new JSONObject((info));
            String action = jsonObject.optString("action");
            String params = jsonObject.optString("params");
            String endPointInfo = jsonObject.optString("endPointInfo");
            SydaTo.getInstance().handleSubDeviceCommand(action, endPointInfo, params, new DeviceCallback() {
                @Override
                public void onResult(String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

    /**
     * A request without subEndPointInfo still reaches postDeviceCommand, with an empty string in
     * that position.
     */
    @ReactMethod
    private void deviceControl(String info, final Callback callback){
        try {
            JSONObject jsonObject = new JSONObject((info));
            String action = jsonObject.optString("action");
            String params = jsonObject.optString("params");
            String endPointInfo = jsonObject.optString("endPointInfo");
            String subEndPointInfo = jsonObject.optString("subEndPointInfo");
            SydaTo.getInstance().postDeviceCommand(action, endPointInfo, subEndPointInfo, params, new ResultCallback() {
                @Override
                public void onResult(String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(data);
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.invoke("");
            CrabSDK.uploadException(e);
        }
    }

}
