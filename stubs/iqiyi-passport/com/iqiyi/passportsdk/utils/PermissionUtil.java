/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): whether a runtime permission is granted. */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
