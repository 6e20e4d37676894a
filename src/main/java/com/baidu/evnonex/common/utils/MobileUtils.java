package com.baidu.evnonex.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the running app sent with the SDK's requests.
 */
public class MobileUtils {

    /** The app's version name, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
