/*
 * Lets JS start and stop Bluetooth LE scanning through the shared BleScanManager singleton,
 * registered under the name "DlpBleScanner". Each scan start passes a callback that forwards every
 * result array the manager delivers to JS as a "BleScannerCallback" event, so JS listens for that
 * one event name whichever start method it called; stopScan ends the scan through the same
 * singleton.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import androidx.annotation.Nullable;

import com.baidu.evnonex.common.Logger;
import com.baidu.smartspeaker.xiaoduspeaker.helper.BleScanManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class BleScanModule extends ReactContextBaseJavaModule {


    /**
     * JS subscribes to this name on the device event emitter; both scan variants emit under it.
     */
    private static final String EVENT_NAME = "BleScannerCallback";
    private static final String TAG = BleScanModule.class.getSimpleName();
    private ReactApplicationContext mReactContext;

    public BleScanModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "DlpBleScanner";
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable Object params) {

        Logger.i(TAG, "DlpBleScanner sendEvent");
        // Emits on the device event emitter with no check for an active catalyst instance.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }


    @ReactMethod
    public synchronized void startScan() {//启动ble扫描
        Logger.e(TAG, "DlpBleScanner startScan");
        BleScanManager.getInstance().startDefaultScan(array -> {
            sendEvent(mReactContext, EVENT_NAME, array);
        });
    }

    @ReactMethod
    public synchronized void startScanWithPrefix(String id) {//启动ble扫描,通过id判断
        BleScanManager.getInstance().startScanByPrefix(id, array -> {
            sendEvent(mReactContext, EVENT_NAME, array);
        });
    }


    @ReactMethod
    public void stopScan() {//停止蓝牙扫描
        Logger.i(TAG, "DlpBleScanner stopScan");
        BleScanManager.getInstance().stopScan();
    }

}
