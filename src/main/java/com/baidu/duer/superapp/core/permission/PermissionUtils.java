/*
 * Static permission helpers for this package: grant checks built on PermissionChecker, and the
 * split of denied permissions into rationale and permanent groups. Labels and info are looked up
 * through the shared requestExecutor, and all request entry points delegate to it.
 * requestRequiredPermissions and requestPermissionsWithDefaultCallback pass a
 * SuperPermissionCallback, so their results flow on into PermissionManager.
 */
package com.baidu.duer.superapp.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.PermissionChecker;

import com.baidu.duer.superapp.core.BaseApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * A single executor instance serves every request, label lookup and info lookup made through
     * this class.
     */
    public static final PermissionRequestExecutor requestExecutor = new PermissionRequestExecutor();
    public static final String[] GET_TASKS_PERMISSIONS = new String[]{"android.permission.GET_TASKS"};
    /** The permissions the main screen asks for at start: those requestRequiredPermissions always checks. */
    public static final String[] DEFAULT_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 查看当前的权限列表中，是否缺少了某些必须的权限，如果有就进行申请
     */
    public static void requestRequiredPermissions(Context context) {
        // 初始化时，如果缺少必须的权限，就向系统申请
        String[] permissions = new String[] {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Bluetooth permissions join the request only on API 31 and above when one of them is
        // still missing; this check uses the application context, while the request uses the
        // caller's context.
        if (PermissionChecks.needsBluetoothPermissions(BaseApplication.Companion.getAppContext())) {
            permissions = new String[] {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            };
        }

        String[] notGrantedPermissions = PermissionUtils.getNotGrantedPermissions(BaseApplication.Companion.getAppContext(),
                permissions);
        // Only missing permissions are requested, and nothing happens when all are held.
        if (notGrantedPermissions.length > 0) {
            PermissionUtils.requestPermissionsWithInfo(context, notGrantedPermissions,
                    new SuperPermissionCallback(context), null);
        }
    }

    /**
     * Returns, in input order, the denied permissions for which shouldShowRationale is false.
     * Example: RECORD_AUDIO and ACCESS_FINE_LOCATION are denied and a rationale is offered only
     * for RECORD_AUDIO, so this gives ACCESS_FINE_LOCATION and getRationalePermissions gives
     * RECORD_AUDIO; the two split the same input between them. Below API 23, or when the
     * reflective lookup fails, every entry lands here.
     */
    public static String[] getPermanentlyDeniedPermissions(Context context, String[] denied) {
        List<String> permanentlyDeniedPermissions = new ArrayList<>();
        for (String deniedPermission : denied) {
            if (!shouldShowRationale(context, deniedPermission)) {
                permanentlyDeniedPermissions.add(deniedPermission);
            }
        }

        return permanentlyDeniedPermissions.toArray(new String[permanentlyDeniedPermissions.size()]);
    }

    public static String[] getBluetoothPermissions() {
        return getBluetoothPermissions(false);
    }

    /**
     * Below API 31 the set is just fine location; from 31 on, CONNECT and SCAN come first, with
     * ADVERTISE added when shouldAdvertise is true. The flag is ignored below 31.
     */
    public static String[] getBluetoothPermissions(boolean shouldAdvertise) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
        } else {
            if (shouldAdvertise) {
                return new String[] { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION };
            }

            return new String[] { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION };
        }
    }

    /**
     * Keeps input order and duplicates, and an empty array yields an empty result;
     * hasAllPermissions, getDeniedPermissions, hasPermissions and needsBluetoothPermissions all
     * build on it.
     */
    public static String[] getNotGrantedPermissions(Context context, String[] requireds) {
        List<String> notGrantedPermissions = new ArrayList();
        String[] permissions = requireds;
        int length = requireds.length;

        for(int i = 0; i < length; ++i) {
            String permission = permissions[i];
            if (PermissionChecker.checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permission);
            }
        }

        return notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]);
    }

    /**
     * Returns one label per input, in the same order, each looked up through requestExecutor.
     */
    public static String[] getPermissionLabels(String[] permissions) {
        int len = permissions.length;
        String[] permissionLabels = new String[len];
        for (int i=0; i<len; i++) {
            permissionLabels[i] = getPermissionLabel(permissions[i]);
        }

        return permissionLabels;
    }

    public static String getPermissionLabel(String permission) {
        return requestExecutor.getPermissionLabel(permission);
    }

    public static PermissionInfo getPermissionInfo(String permission) {
        return requestExecutor.getPermissionInfo(permission);
    }

    public static String[] getRationalePermissions(Context context, String[] denied) {
        List<String> rationalePermissions = new ArrayList<>();
        for (String deniedPermission : denied) {
            if (shouldShowRationale(context, deniedPermission)) {
                rationalePermissions.add(deniedPermission);
            }
        }

        return rationalePermissions.toArray(new String[rationalePermissions.size()]);
    }

    /**
     * Answers false below API 23, where runtime permissions do not exist. An Activity is asked
     * directly; any other context falls back to calling shouldShowRequestPermissionRationale on
     * the PackageManager by reflection. Any failure there, such as the method being absent, also
     * yields false, which callers treat as permanently denied.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (context instanceof Activity) {
            return ((Activity) context).shouldShowRequestPermissionRationale(permission);
        } else {
            PackageManager mPackageManager = context.getPackageManager();
            Method shouldShowRequestPermissionRationale;
            try {
                Class<? extends PackageManager> mPackageManagerClass = mPackageManager.getClass();
                shouldShowRequestPermissionRationale = mPackageManagerClass.getMethod("shouldShowRequestPermissionRationale",
                        new Class[]{String.class});
                if (!shouldShowRequestPermissionRationale.isAccessible()) {
                    shouldShowRequestPermissionRationale.setAccessible(true);
                }

                return (boolean) shouldShowRequestPermissionRationale.invoke(mPackageManager, permission);
            } catch (Exception e) {
                //do nothing
            }

            return false;
        }
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // True for an empty array, since nothing is missing.
        return getNotGrantedPermissions(context, permissions).length == 0;
    }

    /**
     * The name most callers use for getNotGrantedPermissions.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        return getNotGrantedPermissions(context, permissions);
    }

    /**
     * The name some callers use for hasAllPermissions.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return hasAllPermissions(context, permissions);
    }

    /**
     * Goes to the executor's requestPermissions, whereas the other request methods here go through
     * checkAndRequestWithCustomInfo.
     */
    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        requestExecutor.requestPermissions(context, permissions, callback, null);
    }

    public static void requestPermissionsWithDefaultCallback(Context context, String[] permissions) {
        requestPermissionsWithInfo(context, permissions, new SuperPermissionCallback(context), null);
    }

    public static void requestPermissionsWithCallback(Context context, String[] notGrantedPermissions, PermissionCallback callback) {
        requestPermissionsWithInfo(context, notGrantedPermissions, callback, null);
    }

    /**
     * permissionInfoMap may be null; every caller in this class passes null.
     */
    public static void requestPermissionsWithInfo(Context context, String[] permissions, PermissionCallback callback,
                                                  Map<String, PermissionInfo> permissionInfoMap) {
        requestExecutor.checkAndRequestWithCustomInfo(context, permissions, callback, permissionInfoMap);
    }

    /**
     * callback must not be null, as the else branch calls it directly.
     */
    public static void requestBluetoothPermissionsIfNeeded(Context context, PermissionCallback callback) {
        String[] permissions = new String[] { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN };
        String[] notGrantedPermissions = getNotGrantedPermissions(context, permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && notGrantedPermissions.length > 0) {
            // Both permissions are requested even if only one is missing. When both are granted,
            // or below API 31 where they need no request, the callback runs synchronously on the
            // caller's thread.
            requestPermissions(context, permissions, callback);
        } else {
            callback.onGranted(permissions);
        }
    }
}
