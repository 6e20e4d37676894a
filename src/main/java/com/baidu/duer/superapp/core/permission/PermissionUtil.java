/*
 * Checks and requests Android runtime permissions, reports the outcome through a
 * PermissionCallback, and maps permission names to Chinese descriptions for display.
 * checkAndRequestPermissions is the entry point. Below API 23, or when every permission is already
 * held, it reports granted at once. Otherwise it either asks the callback to show a rationale or
 * hands off to requestPermissions, which launches PermissionActivity and re-checks the permissions
 * when its result arrives. A static initializer fills the description map once, before any method
 * can read it.
 */
package com.baidu.duer.superapp.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionUtil {
    /**
     * Eleven permissions, each with an entry in sPermissionMap, so getPermissionDiscription
     * returns non-null text for any of them.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_TASKS,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.CAMERA
    };

    /**
     * Maps a permission name to a readable description; only initPermissionMap writes it, during
     * class initialization, and it is only read afterwards.
     */
    private static final HashMap<String, String> sPermissionMap = new HashMap<>();

    static {
        initPermissionMap();
    }

    /**
     * Convenience overload that supplies a SuperPermissionCallback built from the same context.
     */
    public static void checkAndRequestPermissions(Context context, String[] permissions) {
        checkAndRequestPermissions(context, permissions, new SuperPermissionCallback(context));
    }

    public static void checkAndRequestPermissions(final Context context,
                                                  final String[] permissions,
                                                  PermissionCallback callback) {
        // Runtime permissions exist only from API 23, so below that the grant is reported without
        // checking anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 在 Build.VERSION_CODES.M (23)以下不需要运行时权限检查
            fireOnGranted(permissions, callback);
            return;
        }
        String[] notGranted = getDeniedPermissions(context, permissions);
        if (notGranted.length == 0) {
            // 已经授权
            fireOnGranted(permissions, callback);
            return;
        }

        // The decision uses the whole requested array, not just notGranted: if even one permission
        // wants a rationale, the rationale path is taken, no request is launched here, and the
        // callback receives the full array.
        String[] rationalePermissions = getRationalePermissions(context, permissions);
        if (rationalePermissions.length > 0) {
            // 需要对权限进行说明
            fireOnShowRationale(permissions, callback);
        } else {
            // 直接请求授权
            requestPermissions(context, permissions, callback);
        }
    }

    public static void requestPermissions(final Context context,
                                          final String[] permissions,
                                          final PermissionCallback callback) {
        // The result callback re-queries the live grant state rather than relying on the activity,
        // so the callback gets only the permissions still missing; for example, asking for CAMERA
        // and RECORD_AUDIO and allowing only CAMERA yields onDenied with [RECORD_AUDIO].
        PermissionActivity.launch(context, permissions, new PermissionActivity.ResultCallback2() {
            @Override
            public void onResult() {
                String[] notGranted = getDeniedPermissions(context, permissions);
                if (notGranted.length == 0) {
                    // 已经授权
                    fireOnGranted(permissions, callback);
                } else {
                    // 授权失败，回调
                    fireOnDenied(notGranted, callback);
                }
            }
        });
    }

    /**
     * Collects the permissions for which no rationale would be shown. Below API 23, or when the
     * reflective lookup fails, isShowRationalePermission returns false, so every input permission
     * ends up in the result.
     */
    public static String[] getAlwaysDeniedPermissions(Context context, String[] permissions){
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if(!PermissionUtil.isShowRationalePermission(context, permission)){
                result.add(permission);
            }
        }
        return result.toArray(new String[result.size()]);
    }
    public static String getPermissionDiscription(String permission) {
        return sPermissionMap.get(permission);
    }

    /**
     * The result is index-aligned with the input; a permission missing from the map gives null at
     * its position.
     */
    public static String[] getPermissionDiscription(String[] permissions) {
        String[] result = new String[permissions.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = getPermissionDiscription(permissions[i]);
        }
        return result;
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            // Checks against this process's own pid and uid; any result other than
            // PERMISSION_GRANTED, including an app-op denial, counts as not granted.
            if (PermissionChecker.checkPermission(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted.toArray(new String[notGranted.size()]);
    }

    private static String[] getRationalePermissions(Context context, String[] permissions) {
        List<String> rationalePermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (isShowRationalePermission(context, permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions.toArray(new String[rationalePermissions.size()]);
    }

    private static boolean isShowRationalePermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // An Activity answers directly; any other context falls back to calling a method of that
        // name on its PackageManager by reflection.
        if (context instanceof Activity) {
            return ((Activity)context).shouldShowRequestPermissionRationale(permission);
        }
        PackageManager pm = context.getPackageManager();
        Class<?> c = pm.getClass();
        try {
            Method m = c.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }
            return (Boolean) m.invoke(pm, permission);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The three fire helpers do nothing when callback is null, so a null callback silently drops
     * the result.
     */
    private static void fireOnGranted(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(permissions);
        }
    }

    private static void fireOnDenied(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(permissions, false, false);
        }
    }

    private static void fireOnShowRationale(String[] permissions, PermissionCallback callback) {
        if (callback != null) {
            callback.showRationale(permissions);
        }
    }

    /**
     * The keys must match PERMISSIONS; a permission added there without a line here gets a null
     * description.
     */
    private static void initPermissionMap() {
        sPermissionMap.put(Manifest.permission.RECORD_AUDIO, "录音");
        sPermissionMap.put(Manifest.permission.READ_PHONE_STATE, "访问电话状态");
        sPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写外部存储");
        sPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "获取精确位置");
        sPermissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "获取粗略位置");
        sPermissionMap.put(Manifest.permission.CALL_PHONE, "拨打电话");
        sPermissionMap.put(Manifest.permission.READ_CONTACTS, "读取联系人");
        sPermissionMap.put(Manifest.permission.GET_TASKS, "获得当前运行任务的信息");
        sPermissionMap.put(Manifest.permission.BLUETOOTH, "打开蓝牙");
        sPermissionMap.put(Manifest.permission.BLUETOOTH_ADMIN, "发现蓝牙设备");
        sPermissionMap.put(Manifest.permission.CAMERA, "摄像头");
    }
}
