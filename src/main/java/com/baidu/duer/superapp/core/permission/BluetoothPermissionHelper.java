package com.baidu.duer.superapp.core.permission;

import android.content.Context;
import android.os.Build;

/**
 * Whether Bluetooth needs runtime permissions (BLUETOOTH_CONNECT/BLUETOOTH_SCAN): from Android 12
 * on, for an app that targets it.
 */
public class BluetoothPermissionHelper {

    public static boolean isRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S;
    }
}
