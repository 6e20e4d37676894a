package com.baidu.duer.superapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The system helpers screens of this package call: toasts, the debug flag, network state and the name of the
 * current process.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static void showToast(Context context, Object textOrResId) {
        ToastUtils.showToast(context, textOrResId);
    }

    public static void showToast(Context context, Object textOrResId, int duration) {
        ToastUtils.showToast(context, textOrResId, duration);
    }

    public static boolean isDebug() {
        return ToastUtils.isDebug();
    }

    public static boolean isConnected(Context context) {
        return ToastUtils.isConnected(context);
    }

    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
