/*
 * Bridges device Wi-Fi provisioning to React Native JavaScript. startConfigWifi creates the shared
 * DeviceConfigWifiProxy, and every later provisioning or scanning call dereferences it, so
 * startConfigWifi must run first; getCurrentWifi and getWifiAccessPointList build their own proxy
 * instead. startScanningNewDevice refreshes mNewDeviceScanResultList from the proxy's scan
 * callback and pushes the device SSIDs to JS as events. startConfigWifiToDevice then takes the
 * device AP from that list and the target network from a fresh Wi-Fi list, and hands both to the
 * proxy. stopConfigWifi, resetConfigWifi and stopScanningNewDevice all act on that same proxy.
 */
package com.jalvozo.smartspeaker.js2native.system;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jalvozo.proxy.DeviceConfigWifiProxy;
import com.jalvozo.proxy.WifiApInfo;
import com.jalvozo.proxy.WifiProxy;
import com.jalvozo.proxy.ProxyLog;

import java.util.ArrayList;
import java.util.List;

import util.StringUtil2;

/**
 * WiFi配置封装
 */
public class DeviceConfigWifiManager extends ReactContextBaseJavaModule {
    private static final String TAG = DeviceConfigWifiManager.class.getSimpleName();

    /**
     * Event name JS subscribes to; it is emitted with an array of {deviceApSsid} maps after each
     * successful device scan.
     */
    private static final String RN_MSG_FOUND_NEW_DEVICE_LIST = "found_new_device_list";
    /**
     * Event name emitted with a {reason} map when a device scan fails.
     */
    private static final String RN_MSG_FOUND_NEW_DEVICE_ERROR = "found_new_device_error";

    private ReactApplicationContext mReactContext = null;
    private Context mContext = null;

    /**
     * Created by startConfigWifi and replaced on every call to it; null until then.
     */
    private DeviceConfigWifiProxy mDeviceConfigWifiProxy = null;
    /**
     * Holds the latest device scan results. The scan callback writes it and
     * startConfigWifiToDevice reads it, both while holding this list's own monitor, so the field
     * must never be reassigned to a new list.
     */
    private ArrayList<ScanResult> mNewDeviceScanResultList = new ArrayList<>();

    /**
     * Overwritten on every startConfigWifiToDevice call, and set to null when no matching device
     * AP is found.
     */
    private ScanResult mSelectedDeviceScanResult = null;
    private WifiApInfo mSelectedWifiInfo = null;

    /**
     *  初始化
     */
    public DeviceConfigWifiManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mContext = reactContext.getApplicationContext();
    }

    /**
     * 获取当前手机连接的WiFi信息
     */
    @ReactMethod
    public void getCurrentWifi(Callback callback) {
        // Uses a throwaway proxy rather than mDeviceConfigWifiProxy, so this works before
        // startConfigWifi has been called.
        DeviceConfigWifiProxy deviceConfigWifiProxy = new DeviceConfigWifiProxy(mContext);

        WifiApInfo wifiApInfo = deviceConfigWifiProxy.getCurrentWifiInfo();
        WritableNativeMap wifiMap = null;
        // When there is no current network, the callback receives null instead of a map.
        if (wifiApInfo != null) {
            wifiMap = new WritableNativeMap();
            wifiMap.putString("ssid", wifiApInfo.ssid);
            wifiMap.putString("bssid", wifiApInfo.bssid);
            wifiMap.putBoolean("needPwd", wifiApInfo.encrypted);
            wifiMap.putBoolean("enable", wifiApInfo.jalvozo);
        }

        if (callback != null) {
            callback.invoke(wifiMap);
        }
    }

    /**
     * 获取手机扫描到的WiFi热点列表
     *
     * 返回三个参数：两个WiFi列表和报错信息
     */
    @ReactMethod
    public void getWifiAccessPointList(Callback callback) {
        // notifyWifiList fills both lists and the failure list in place; they are created here so
        // that each call starts empty.
        List<WifiApInfo> wifiApInfoList1 = new ArrayList<>();
        List<WifiApInfo> wifiApInfoList2 = new ArrayList<>();
        List<WifiProxy.GetWifiListFailureReason> failureReasonList = new ArrayList<>();

        DeviceConfigWifiProxy deviceConfigWifiProxy = new DeviceConfigWifiProxy(mContext);
        deviceConfigWifiProxy.notifyWifiList(wifiApInfoList1, wifiApInfoList2, failureReasonList);

        WritableNativeMap failureReasonMap = null;
        WritableArray wifiListArray1 = new WritableNativeArray();
        WritableArray wifiListArray2 = new WritableNativeArray();

        if (wifiApInfoList1.size() > 0) {
            for (WifiApInfo wifiInfo : wifiApInfoList1) {
                WritableNativeMap wifiMap = new WritableNativeMap();
                wifiMap.putString("ssid", wifiInfo.ssid);
                wifiMap.putString("bssid", wifiInfo.bssid);
                wifiMap.putString("authDesc", wifiInfo.capabilities);
                wifiMap.putBoolean("needPwd", wifiInfo.encrypted);
                wifiMap.putBoolean("enable", wifiInfo.jalvozo);
                wifiListArray1.pushMap(wifiMap);
            }
        }

        if (wifiApInfoList2.size() > 0) {
            for (WifiApInfo wifiInfo : wifiApInfoList2) {
                WritableNativeMap wifiMap = new WritableNativeMap();
                wifiMap.putString("ssid", wifiInfo.ssid);
                wifiMap.putString("bssid", wifiInfo.bssid);
                wifiMap.putString("authDesc", wifiInfo.capabilities);
                wifiMap.putBoolean("needPwd", wifiInfo.encrypted);
                wifiMap.putBoolean("enable", wifiInfo.jalvozo);
                wifiListArray2.pushMap(wifiMap);
            }
        }

        // Only the first failure reason is reported. A reason other than the three mapped ones
        // yields a map with no "reason" key, and an empty failure list gives null.
        if (failureReasonList.size() > 0) {
            WifiProxy.GetWifiListFailureReason failureReason = failureReasonList.get(0);
            if (failureReason != null) {
                failureReasonMap = new WritableNativeMap();
                if (WifiProxy.GetWifiListFailureReason.WIFI_DISABLE == failureReason) {
                    failureReasonMap.putString("reason", "wifi_disable");
                } else if (WifiProxy.GetWifiListFailureReason.NO_LOCATION_PERMISSION == failureReason) {
                    failureReasonMap.putString("reason", "no_location_permission");
                } else if (WifiProxy.GetWifiListFailureReason.NO_LOCATION_PROVIDER == failureReason) {
                    failureReasonMap.putString("reason", "no_location_provider");
                }
            }
        }

        if (callback != null) {
            // JS receives three positional arguments: the first list, the second list, then the
            // failure map or null.
            callback.invoke(wifiListArray1, wifiListArray2, failureReasonMap);
        }
    }

    /**
     *  初始化设备配网
     */
    @ReactMethod
    public void startConfigWifi() {
        ProxyLog.log(TAG, "startConfigWifi()----------------");
        // Replaces any earlier proxy without resetting it.
        mDeviceConfigWifiProxy = new DeviceConfigWifiProxy(mContext);
    }

    /**
     * 开始给设备配网
     */
    @ReactMethod
    public void startConfigWifiToDevice(
            String deviceBoundUin,
            String deviceApSsid,
            String expectWifiSsid,
            boolean expectWifiIsNeedPwd,
            String expectWifiPwd,
            int timeout,
            Callback callback) {
        // Requires startConfigWifi to have run, since mDeviceConfigWifiProxy is dereferenced here
        // before any argument check.
        WifiApInfo currentPhoneWifiInfo = mDeviceConfigWifiProxy.getCurrentWifiInfo();
        // A password is only required when the target network needs one; for example,
        // needPwd=false with a null password passes this check.
        if (StringUtil2.isEmpty(deviceApSsid)
                || StringUtil2.isEmpty(expectWifiSsid)
                || (expectWifiIsNeedPwd && StringUtil2.isEmpty(expectWifiPwd))) {
            if (callback != null) {
                WritableNativeMap errorMap = new WritableNativeMap();
                errorMap.putBoolean("error", true);
                callback.invoke(errorMap);
            }
            return;
        }

        // 设备AP热点是否存在于当前扫描的WiFi中
        String trimedWifiPwd = expectWifiPwd == null ? null : expectWifiPwd.trim();
        ScanResult foundDeviceApScanResult = null;
        // Synchronized with the scan callback, which clears and refills this list. The first
        // result whose SSID equals deviceApSsid exactly is taken; if no scan has completed, the
        // list is empty and the call fails below.
        synchronized (mNewDeviceScanResultList) {
            for (ScanResult scanResult : mNewDeviceScanResultList) {
                if (scanResult != null && deviceApSsid.equals(scanResult.SSID)) {
                    foundDeviceApScanResult = scanResult;
                    break;
                }
            }
        }
        mSelectedDeviceScanResult = foundDeviceApScanResult;

        // 期望连接的WiFi，存不存在？
        WifiApInfo expectWifi = null;
        List<WifiApInfo> expectWifiApInfoList = new ArrayList<>();
        // Only the first list from notifyWifiList is searched, and the target is its first entry
        // whose ssid equals expectWifiSsid exactly.
        mDeviceConfigWifiProxy.notifyWifiList(expectWifiApInfoList, null, null);
        if (expectWifiApInfoList != null && expectWifiApInfoList.size() > 0) {
            for (WifiApInfo wifiInfo : expectWifiApInfoList) {
                if (wifiInfo == null) {
                    continue;
                }
                if (expectWifiSsid.equals(wifiInfo.ssid)) {
                    expectWifi = wifiInfo;
                    break;
                }
            }
        }
        mSelectedWifiInfo = expectWifi;


        ProxyLog.log(TAG, "startConfigWifiToDevice()  ----- curPhoneWifiInfo: " + currentPhoneWifiInfo);
        ProxyLog.log(TAG, "startConfigWifiToDevice()  ----- mSelectedDeviceScanResult: " + mSelectedDeviceScanResult);
        ProxyLog.log(TAG, "startConfigWifiToDevice()  ----- mSelectedWifiInfo: " + mSelectedWifiInfo);

        // Both the device AP and the target network must be found; otherwise JS gets the same
        // {error: true} map as for bad arguments.
        if ((mSelectedDeviceScanResult != null) && (mSelectedWifiInfo != null)) {
            // The password passed on has had leading and trailing whitespace trimmed, so " abc "
            // becomes "abc". The callback is handed to the proxy, which decides when, and with
            // what, it is invoked.
            mDeviceConfigWifiProxy.startConfigWifi(
                    deviceBoundUin,
                    currentPhoneWifiInfo,
                    mSelectedDeviceScanResult,
                    mSelectedWifiInfo,
                    trimedWifiPwd,
                    timeout,
                    callback);
        } else {
            if (callback != null) {
                WritableNativeMap errorMap = new WritableNativeMap();
                errorMap.putBoolean("error", true);
                callback.invoke(errorMap);
            }
        }
    }

    /**
     *  取消设备配网
     */
    @ReactMethod
    public void stopConfigWifi() {
        // Resets the proxy and stops its Wi-Fi list requests but leaves the instance in
        // mDeviceConfigWifiProxy.
        mDeviceConfigWifiProxy.resetProxy();
        mDeviceConfigWifiProxy.stopWifiListRequest();

        ProxyLog.log(TAG, "stopConfigWifi()----------------");
    }

    @Override
    public String getName() {
        // Name under which JS finds this module among the native modules.
        return "DeviceConfigWifiManager";
    }

    /**
     * 重置配网流程
     *
     */
    @ReactMethod
    public void resetConfigWifi() {
        // Unlike stopConfigWifi, this does not call stopWifiListRequest.
        mDeviceConfigWifiProxy.resetProxy();
    }

    /**
     * 启动扫描新设备
     */
    @ReactMethod
    public void startScanningNewDevice() {
        // Needs startConfigWifi first. Results arrive through the two callbacks below rather than
        // through a return value.
        mDeviceConfigWifiProxy.startScanDevice(
                new WifiProxy.ScanResultsCallback() {
                    @Override
                    public void onScanResults(ArrayList<ScanResult> scanResultList) {
                        synchronized (mNewDeviceScanResultList) {
                            // The list is cleared before refilling so that devices absent from the
                            // newest scan drop out. A null or empty result leaves the list empty,
                            // and JS then receives an empty array.
                            mNewDeviceScanResultList.clear();
                            if (scanResultList != null && scanResultList.size() > 0) {
                                mNewDeviceScanResultList.addAll(scanResultList);
                            }

                            WritableArray scanResultArray = new WritableNativeArray();
                            if (mNewDeviceScanResultList.size() > 0) {
                                for (ScanResult scanResult : mNewDeviceScanResultList) {
                                    WritableNativeMap scanResultMap = new WritableNativeMap();
                                    // Only the SSID of each result is sent to JS; the full
                                    // ScanResult stays here for startConfigWifiToDevice.
                                    scanResultMap.putString("deviceApSsid", scanResult.SSID);

                                    scanResultArray.pushMap(scanResultMap);
                                }
                            }

                            // Emitted while still holding the lock, so the list cannot change
                            // between building the array and sending it.
                            mReactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit(RN_MSG_FOUND_NEW_DEVICE_LIST, scanResultArray);
                        }
                    }
                },
                new WifiProxy.ScanFailureCallback() {
                    @Override
                    public void onScanFailure(WifiProxy.GetWifiListFailureReason failureReason) {
                        ProxyLog.log(TAG, "onGetWifiListError()  ----- reason: " + failureReason);
                        
                        // 通知JS层发生错误
                        WritableNativeMap failureReasonMap = new WritableNativeMap();
                        // A reason outside these three leaves the map empty, yet the error event
                        // is still emitted.
                        if (WifiProxy.GetWifiListFailureReason.WIFI_DISABLE == failureReason) {
                            failureReasonMap.putString("reason", "wifi_disable");
                        } else if (WifiProxy.GetWifiListFailureReason.NO_LOCATION_PERMISSION == failureReason) {
                            failureReasonMap.putString("reason", "no_location_permission");
                        } else if (WifiProxy.GetWifiListFailureReason.NO_LOCATION_PROVIDER == failureReason) {
                            failureReasonMap.putString("reason", "no_location_provider");
                        }
                        mReactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(RN_MSG_FOUND_NEW_DEVICE_ERROR, failureReasonMap);
                    }
                });
    }

    /**
     * 停止扫描新设备
     */
    @ReactMethod
    public void stopScanningNewDevice() {
        // Needs startConfigWifi to have created the proxy.
        mDeviceConfigWifiProxy.stopScanDevice();
    }
}
