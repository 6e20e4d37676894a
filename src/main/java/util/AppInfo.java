package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's own package facts: version code and name, the distribution channel (the "channel" asset, "10000"
 * without one), installed packages, and the ABI change check that clears WebView caches.
 */
public final class AppInfo {
    private static final String TAG = "AppInfo";
    public static final String CHANNEL_FILE = "channel";
    private static int versionCodeCache;
    private static String versionNameCache;
    private static String channelCache;

    private AppInfo() {
    }

    public static int getVersionCode(Context ctx) {
        if (versionCodeCache == 0) {
            PackageInfo info = packageInfo(ctx);
            versionCodeCache = info == null ? 0 : info.versionCode;
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context ctx) {
        if (TextUtils.isEmpty(versionNameCache)) {
            PackageInfo info = packageInfo(ctx);
            versionNameCache = info == null ? null : info.versionName;
        }
        return versionNameCache;
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Throwable e) {
            Log.e(TAG, "package info", e);
            return null;
        }
    }

    public static String getChannel(Context ctx) {
        if (TextUtils.isEmpty(channelCache)) {
            try (InputStream in = ctx.getAssets().open(CHANNEL_FILE)) {
                byte[] buffer = new byte[in.available()];
                int read = in.read(buffer);
                channelCache = new String(buffer, 0, Math.max(read, 0), "UTF-8");
            } catch (IOException e) {
                Log.w(TAG, "no channel file");
            }
        }
        return TextUtils.isEmpty(channelCache) ? "10000" : channelCache;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUri(Context ctx, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openUri " + uri, e);
        }
    }

    /**
     * On an arm64 device, stores whether the app now runs 32- or 64-bit and returns true when that changed since
     * the last start.
     */
    /** Whether the device runs 64-bit ARM code (its preferred 64-bit ABI is arm64-v8a). */
    public static boolean isArm64() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 && "arm64-v8a".equals(Build.SUPPORTED_64_BIT_ABIS[0]);
    }

    public static boolean syncAppAbi(Context context) {
        boolean arm64 = false;
        if (Build.SUPPORTED_ABIS != null) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi != null && abi.contains("arm64")) {
                    arm64 = true;
                }
            }
        }
        if (!arm64) {
            return false;
        }
        int current = android.os.Process.is64Bit() ? 64 : 32;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        if (prefs.getInt("APP_ABI", 32) != current) {
            prefs.edit().putInt("APP_ABI", current).commit();
            return true;
        }
        return false;
    }
}
