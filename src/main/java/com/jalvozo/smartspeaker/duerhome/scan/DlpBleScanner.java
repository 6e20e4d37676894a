/*
 * React Native module named "DlpBleScanner" that runs a BLE scan and pushes matching devices to JS
 * as "BleScannerCallback" events. startScan empties the static device list, stops any earlier
 * scanner and starts a new one. Each result batch is merged into that list, de-duplicated by
 * device name. Devices whose service string contains a fixed service UUID are sent to JS as an
 * array of {name, serviceUuid}, with the brackets around the UUID string removed. stopScan only
 * stops the current scanner.
 */
package com.jalvozo.smartspeaker.duerhome.scan;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libscan.BleScanner;
import com.baidu.evnonex.libscan.IScanner;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * @function DlpBleScanner performs ble device scan and expose its api to js layer
 *
 **/

public class DlpBleScanner extends ReactContextBaseJavaModule {
    private static final String TAG = DlpBleScanner.class.getSimpleName();
    /**
     * JS must subscribe to this name on the device event emitter to receive scan batches.
     */
    private static final String EVENT_NAME = "BleScannerCallback";
    /**
     * Holds only the most recent scanner, because each startScan replaces it after stopping the
     * old one.
     */
    private BleScanner myBleScanner;
    private ReactApplicationContext mReactContext;

    /**
     * Static and public, so it is shared across module instances. It is replaced by an empty list
     * on every startScan, which drops devices from earlier scans.
     */
    public static List<BluetoothDevice> bluetoothDevices;

    public DlpBleScanner(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "DlpBleScanner";
    }

    @ReactMethod
    public void startScan() {
        Logger.i(TAG, "DlpBleScanner startScan");
        bluetoothDevices = new ArrayList<>();
        if (myBleScanner != null) {
            myBleScanner.stop();
        }
        myBleScanner = new BleScanner(mReactContext);
        // Passed to BleScanner.start as the scan duration. Its unit is defined by that library.
        int scanningTime = 300;
        myBleScanner.start(scanningTime, new IScanner.Listener<BluetoothDevice, String>() {
            @Override
            public void onScanResults(HashMap<BluetoothDevice, String> deviceMaps) {
                // Name-based de-duplication. TextUtils.equals treats two null names as equal, so
                // only the first unnamed device is kept.
                for (BluetoothDevice device : deviceMaps.keySet()) {
                    boolean hasDevice = false;
                    for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                        if (TextUtils.equals(bluetoothDevice.getName(), device.getName())) {
                            hasDevice = true;
                        }
                    }
                    if (!hasDevice) {
                        bluetoothDevices.add(device);
                    }
                }

                // This pass walks the whole batch, not just newly added devices, so a device seen
                // in several batches is emitted each time.
                WritableArray entries = new WritableNativeArray();
                for (BluetoothDevice bluetoothDevice : deviceMaps.keySet()) {
                    // The map value is the device's service string. A device is kept only if that
                    // string is non-empty and contains the UUID as a substring, so a list such as
                    // "[a, b]" matches when either entry is the UUID.
                    if (!TextUtils.isEmpty(deviceMaps.get(bluetoothDevice)) && deviceMaps.get(bluetoothDevice).contains("00001111-0000-1000-8000-00805f9b34fb")) {
                        Logger.i(TAG, "" + bluetoothDevice.getName() + "|" + bluetoothDevice.getAddress() + "|");
                        WritableMap map = Arguments.createMap();
                        map.putString("name", bluetoothDevice.getName());
                        map.putString("serviceUuid", deleteQuotation(deviceMaps.get(bluetoothDevice)));
                        entries.pushMap(map);
                    }
                }
                // Batches with no matching device produce no event at all.
                if (entries.size() > 0) {
                    sendEvent(mReactContext, EVENT_NAME, entries);
                }
            }

            @Override
            public void onStateChange(int i) {
                // States are only logged; no state clears the device list or the scanner
                // reference.
                switch (i) {
                    case 3:
                        Logger.i(TAG, "Scanner complete");
                        break;
                    case 1:
                        Logger.i(TAG, "Scanner failure");
                        break;
                    case 0:
                        Logger.i(TAG, "Scanner started");
                        break;
                    case 2:
                        Logger.i(TAG, "Scanner stopped");
                        break;
                    default:
                        Logger.i(TAG, "illegal state");
                        break;
                }
            }
        });
    }

    @ReactMethod
    public void stopScan() {
        Logger.i(TAG, "DlpBleScanner stopScan");
        // After stopping, the device list and the scanner reference stay as they are; the next
        // startScan calls stop on this scanner again before replacing it.
        if (myBleScanner != null) {
            myBleScanner.stop();
        }
    }


    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable Object params) {
        Logger.i(TAG, "DlpBleScanner sendEvent");
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Strips one leading "[" and one trailing "]" only when both are present. For example, "[abc]"
     * becomes "abc" and "[abc" is returned unchanged. It is only called after the non-empty check.
     */
    private String deleteQuotation(String uuid) {
        if (uuid.startsWith("[") && uuid.endsWith("]")) {
            uuid = uuid.substring(1, uuid.length() - 1);
        }
        return uuid;
    }
}
