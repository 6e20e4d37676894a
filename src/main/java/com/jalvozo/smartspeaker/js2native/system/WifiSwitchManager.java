/*
 * Connects the phone to a Wi-Fi network chosen by SSID, on behalf of React Native JavaScript. One
 * WifiProxy at a time lives in mWifiProxy. startupAndSwitchTo releases the previous proxy, builds
 * a new one, looks up the scan result for the SSID and asks the proxy to connect, then reports a
 * boolean through the callback. release resets and destroys the proxy.
 */
package com.jalvozo.smartspeaker.js2native.system;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jalvozo.proxy.WifiProxy;

/**
 * WiFi切换接口
 */
public class WifiSwitchManager extends ReactContextBaseJavaModule {
    private static final String TAG = "WifiSwitchManager";
    private ReactApplicationContext mReactContext;

    private Context mContext = null;
    /**
     * Null until startupAndSwitchTo runs, and again after release.
     */
    private WifiProxy mWifiProxy = null;

    public WifiSwitchManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;

        mContext = reactContext.getApplicationContext();
        mWifiProxy = null;
    }

    /**
     * 释放WiFi代理
     */
    @ReactMethod
    public void release() {
        if (mWifiProxy != null) {
            mWifiProxy.reset();
            mWifiProxy.destroy();
        }
        // Cleared even when it is already null, so repeated calls do nothing further.
        mWifiProxy = null;
    }

    /**
     * 初始化并切换到指定的WiFi
     */
    @ReactMethod
    public void startupAndSwitchTo(final String targetWifiSSID, final String targetWifiPwd, final Callback callback) {
        if (targetWifiSSID != null) {
            // A new proxy is created on every call, releasing any earlier one first.
            release();
            mWifiProxy = new WifiProxy(mContext);
            // The lookup uses the new proxy's scan results; if there is no match, false is
            // reported without attempting to connect.
            ScanResult targetResult = mWifiProxy.findScanResultBySsid(targetWifiSSID);
            if (targetResult != null) {
                mWifiProxy.connectToWifi(targetResult, targetWifiPwd, new WifiProxy.ConnectCallback() {
                    @Override
                    public void onConnectResult(boolean connectResult) {
                        if (callback != null) {
                            // The connect outcome is passed straight to JS; the proxy stays alive
                            // until release is called.
                            callback.invoke(connectResult);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.invoke(false);
                }
            }

        } else {
            // A null SSID reports false without touching the current proxy.
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    @Override
    public String getName() {
        return "WifiSwitchManager";
    }
}
