/* Stand-in for the Baidu ad SDK's download helper (com.baidu.nadcore.download.utils.AdDownloadUtil): whether a
 * package is installed, whether a downloaded file is an installable APK, and handing an APK to the system installer
 * (through the app's "<package>.provider" file provider). */
package com.baidu.nadcore.download.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.baidu.nadcore.core.AdRuntime;

import java.io.File;

public final class AdDownloadUtil {
    private AdDownloadUtil() {
    }

    public static boolean hasInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AdRuntime.applicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidApk(File file) {
        return file != null && file.isFile()
                && AdRuntime.applicationContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0) != null;
    }

    public static void installApk(File file) {
        if (file == null) {
            return;
        }
        Context context = AdRuntime.applicationContext();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("AdDownloadUtil", "install failed: " + file, e);
        }
    }
}
