/*
 * Pushes Wi-Fi credentials to a speaker found by an earlier BLE scan and reports the outcome to
 * JavaScript as "BleConfigCallback" events. startConfig picks the scanned device by name and
 * replaces any running Config session with a new one over a BleLinkLayer. It then turns the
 * listener's numeric states into progress, failure or version-failure events. On state 0 a version
 * check runs, then a background thread waits for internet access before emitting the success
 * event. The session, the last result and the Wi-Fi configuration are fields shared between the
 * React methods, the listener and that thread.
 */
package com.jalvozo.smartspeaker.duerhome.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiConfiguration;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libscan.DeviceInfo;
import com.baidu.dueros.wifi.BleLinkLayer;
import com.baidu.dueros.wifi.Config;
import com.baidu.dueros.wifi.IConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jalvozo.smartspeaker.duerhome.scan.DlpBleScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public class DlpBleConfig extends ReactContextBaseJavaModule {
    private static final String TAG = DlpBleConfig.class.getSimpleName();
    private static final String EVENT_NAME = "BleConfigCallback";

    /**
     * Values for the "status" field of every event; when the listener sends an event, the raw
     * listener state goes separately in "errorType".
     */
    private static final int SUCC_STATUS_CODE = 0;
    private static final int FAIL_STATUS_CODE = 1;
    private static final int FAIL_VERSION_STATUS_CODE = 2;
    private static final int STATE_CHANGED_STATUS = 3;

    /**
     * Current session; startConfig stops the previous one before replacing it, and stopConfig acts
     * on whichever is held.
     */
    private Config mConfig;
    private ReactApplicationContext mReactContext;
    /**
     * Set on listener state 0 and later read by the polling thread to fill clientId and deviceId
     * in the success event.
     */
    private IConfig.Result mResult;
    /**
     * Rebuilt on every startConfig and handed both to Config.start and to onConfigSuccess.
     */
    private WifiConfiguration mWifiConfiguration;

    public DlpBleConfig(ReactApplicationContext reactContext) {
        super(reactContext);

        mReactContext = reactContext;
    }

    @ReactMethod
    public void startConfig(String deviceName, final String ssid, final String password, final String apUrl) {
        Logger.i(TAG, "DlpBleConfig startConfig");
        // Built before the device lookup, so the field is replaced even when the method returns
        // early.
        mWifiConfiguration = createWifiConfiguration(ssid, password);

        if (DlpBleScanner.bluetoothDevices == null || DlpBleScanner.bluetoothDevices.size() == 0) {
            return;
        }

        BluetoothDevice bluetoothDevice = null;
        // The first device whose name equals deviceName wins; TextUtils.equals also treats two
        // nulls as equal.
        for (BluetoothDevice tempDevice : DlpBleScanner.bluetoothDevices) {
            if (TextUtils.equals(tempDevice.getName(), deviceName)) {
                bluetoothDevice = tempDevice;
                break;
            }
        }
        if (bluetoothDevice == null) {
            return;
        }

        // The device is fetched again from the default adapter by its address; without an adapter
        // the scanned object is used as is.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Logger.i(TAG, "DlpBleConfig getRemoteDevice " + bluetoothDevice.getAddress());
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getAddress());
        }

        // The old session is stopped before mConfig is overwritten, otherwise it would keep
        // running with no reference left to stop it.
        stopConfig();
        mConfig = new Config();

        BleLinkLayer bleLinkLayer = new BleLinkLayer(mReactContext, bluetoothDevice);
        mConfig.setLinkLayer(bleLinkLayer);

        try {
            mConfig.start(mWifiConfiguration, apUrl, new IConfig.Listener() {
                @Override
                public void onStateChange(int state, IConfig.Result result) {
                    switch (state) {
                        case 0:
                            // Stored first because the polling thread started by onConfigSuccess
                            // reads mResult, not the parameter.
                            mResult = result;
                            onConfigSuccess(result, mWifiConfiguration);
                            Logger.i(TAG, "config success");
                            break;
                        // intermediate progress states
                        case 2000:
                        case 2010:
                        case 2012:
                        case 2020:
                        case 2030:
                        case 2040:
                        case 2042:
                            Logger.i(TAG, "state changed state : " + state);
                            onEventCallback(result, state, STATE_CHANGED_STATUS);
                            break;
                        // failure states
                        case 1:
                        case 2001:
                        case 2011:
                        case 2013:
                        case 2021:
                        case 2024:
                        case 2026:
                        case 2031:
                        case 2041:
                        case 2043:
                        case 3001:
                        case 3003:
                        case 3004:
                        case 3006:
                        case 3007:
                        case 3008:
                        case 3009:
                        case 3011:
                            Logger.i(TAG, "fail state is " + state);
                            // For failures the event goes out before the session is stopped; for
                            // state 20 below the order is reversed.
                            onEventCallback(result, state, FAIL_STATUS_CODE);
                            stopConfig();
                            break;
                        // unsupported protocol version
                        case 20:
                            Logger.i(TAG, "FAIL_IN_UNSUPPORT_VERSION");
                            stopConfig();
                            onEventCallback(result, state, FAIL_VERSION_STATUS_CODE);
                            break;
                        // Any other state is ignored and produces no event.
                        default:
                            break;
                    }
                }
            });
        } catch (IOException e) {
            // A failure to start sends only the status, with no errorType or ids, unlike failures
            // reported through the listener.
            e.printStackTrace();
            CrabSDK.uploadException(e);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("status", FAIL_STATUS_CODE);
            sendEvent(mReactContext, EVENT_NAME, writableMap);
        }
    }

    @ReactMethod
    public void stopConfig() {
        if (mConfig != null) {
            mConfig.stop();
        }
    }

    @ReactMethod
    public void setDebugUrl(String url) {
        com.baidu.evnonex.common.Config.setWifiConfigDebugUrl(url);
    }

    private void onConfigSuccess(final IConfig.Result result, WifiConfiguration configuration) {
        // Versions other than 3 and 5 are rejected with errorType 20 and status 2, the same pair
        // the listener sends for state 20.
        if (result.version != 3 && result.version != 5) {
            Logger.i(TAG, "不支持的音箱配网协议版本：" + (int) result.version);
            onEventCallback(result, 20,
                    FAIL_VERSION_STATUS_CODE);
            return;
        }

        DeviceInfo deviceInfo = new DeviceInfo(result.deviceId, result.clientId);
        deviceInfo.version = result.version;

        // The wait runs on its own thread because each check launches a ping process and then
        // sleeps for a second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long waitAvailableStartTime = System.currentTimeMillis();
                Logger.i(TAG, "wait network available");
                // Polls about once a second for up to 60 s, plus the time each ping takes. On
                // timeout it logs and sends a failure event to JS.
                while (System.currentTimeMillis() - waitAvailableStartTime < 1000 * 60) {
                    if (isNetworkAvailable()) {
                        Logger.i(TAG, "network is available");

                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("status", SUCC_STATUS_CODE);
                        writableMap.putString("clientId", mResult.clientId);
                        writableMap.putString("deviceId", mResult.deviceId);
                        sendEvent(mReactContext, EVENT_NAME, writableMap);

                        return;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        CrabSDK.uploadException(e);
                    }
                }
                Logger.i(TAG, "重新联网超时 NETWORK_NOT_AVAILABLE");
                WritableMap failMap = Arguments.createMap();
                failMap.putInt("status", FAIL_STATUS_CODE);
                sendEvent(mReactContext, EVENT_NAME, failMap);
            }
        }).start();
    }

    /**
     * Runs one system ping with a 5-second deadline and returns true only when the process exits
     * with code 0. Any IOException or interruption leaves the result false.
     */
    private boolean isNetworkAvailable() {
        boolean reachable = false;
        int timeout = 5;
        String address = "www.baidu.com";
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            process = runtime.exec("ping -c 1 -w " + timeout + " " + address);
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is read to the end before waitFor, which keeps the ping from blocking on a
            // full output pipe while we wait for its exit code.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Logger.i(TAG, "ping return ============" + stringBuffer.toString());
            int ret = process.waitFor();
            if (ret == 0) {
                reachable = true;
            }
            return reachable;
        } catch (IOException e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        } finally {
            // The process is destroyed on every path, including after a normal exit.
            if (process != null) {
                process.destroy();
            }
        }
        return reachable;
    }

    /**
     * Android expects a literal SSID and pre-shared key wrapped in double quotes, e.g. ssid MyNet
     * becomes "MyNet" with the quotes included; a null argument becomes the text null in quotes.
     * WPA-PSK is allowed with both CCMP and TKIP.
     */
    private WifiConfiguration createWifiConfiguration(String ssid, String password) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        return configuration;
    }

    /**
     * result is dereferenced, so it must be non-null. errorMessage is added only when non-empty,
     * so JS must treat it as optional.
     */
    private void onEventCallback(IConfig.Result result, int errorType, int status) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("status", status);
        writableMap.putInt("errorType", errorType);
        writableMap.putString("clientId", result.clientId);
        writableMap.putString("deviceId", result.deviceId);
        writableMap.putString("deviceName", result.deviceName);
        if (!TextUtils.isEmpty(result.errorMessage)) {
            writableMap.putString("errorMessage", result.errorMessage);
        }

        sendEvent(mReactContext, EVENT_NAME, writableMap);
    }

    /**
     * Emits through RCTDeviceEventEmitter; JS subscribes by eventName.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public String getName() {
        return "DlpBleConfig";
    }
}
