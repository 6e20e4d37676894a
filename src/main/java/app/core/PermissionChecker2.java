/*
 * Checks whether the caller or this app holds a permission, and treats any exception from the
 * check as not granted.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检测应用是否被授予指定权限
 */
public class PermissionChecker2 {

  public static boolean hasPermission(Context context, String permission) {
    int per = 0;
    try {
      per = context.checkCallingOrSelfPermission(permission);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return per == PackageManager.PERMISSION_GRANTED;

  }

}
