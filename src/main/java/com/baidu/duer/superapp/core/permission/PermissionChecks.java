/*
 * Static checks of whether this app's own process holds a permission; each compares
 * PermissionChecker's result for the current pid and uid against PERMISSION_GRANTED.
 */
package com.baidu.duer.superapp.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.PermissionChecker;

public class PermissionChecks {
    public static boolean isRecordAudioPermissionGranted(Context context) {
        return PermissionChecker.checkPermission(context, Manifest.permission.RECORD_AUDIO,
                Process.myPid(), Process.myUid(), context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Process.myPid(), Process.myUid(), context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needsBluetoothPermissions(Context context) {
        // True only on API 31 and above (SDK_INT greater than R) when BLUETOOTH_CONNECT or
        // BLUETOOTH_SCAN, or both, is still missing; older versions always get false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R && PermissionUtils.getNotGrantedPermissions(
                context, new String[] { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN })
                .length > 0;
    }
}
