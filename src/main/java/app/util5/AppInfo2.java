/*
 * Static helpers that query the package manager, assets, build ABIs and shared preferences for
 * facts about the app and device. Version code, version name and channel are cached in static
 * fields after the first successful read. Most lookups catch their exceptions, log them through
 * Logger2 and return false, null or the cached value. syncAppAbi stores whether the process runs
 * as 32 or 64 bit, so a later call can tell that the bitness changed.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import logging.Logger2;

import java.io.IOException;
import java.io.InputStream;

public class AppInfo2 {

    /**
     * Zero means not yet loaded, so an app whose version code really is zero queries the package
     * manager on every call.
     */
    public static int versionCodeCache;
    public static String versionNameCache;
    public static String channelCache;

    public static final String CHANNEL_FILE = "channel";

    public static boolean isPackageInstalled(Context context,String packageName) {
        // Null or empty names return false without touching the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm.getApplicationInfo(packageName, 8192) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(e, "get exception here");
        }

        return false;
    }

    public static int getVersionCode(Context ctx) {
        if (versionCodeCache != 0) {
            return versionCodeCache;
        }
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCodeCache = packageInfo.versionCode;
        } catch (Throwable e) {
            Logger2.error(e, "get exception here");
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context ctx) {
        if (!TextUtils.isEmpty(versionNameCache)) {
            return versionNameCache;
        }
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionNameCache = packageInfo.versionName;
        } catch (Throwable e) {
            Logger2.error(e, "get exception here");
        }
        return versionNameCache;
    }

    /**
     * On the first call that finds the cache empty, the asset named by CHANNEL_FILE is read whole
     * as UTF-8. If the asset is missing or empty, "10000" is returned and the next call tries
     * again.
     */
    public static String getChannel(Context ctx) {
        if (TextUtils.isEmpty(channelCache)) {
            try {
                InputStream inputSteam = ctx
                        .getAssets()
                        .open(CHANNEL_FILE);
                int size = inputSteam.available();
                byte[] buffer = new byte[size];
                inputSteam.read(buffer);
                String infoString = new String(buffer, "UTF-8");
                channelCache = infoString;
                inputSteam.close();
            } catch (IOException e) {
                Logger2.error(e, "get exception here");
            }
        }
        return TextUtils.isEmpty(channelCache)?"10000":channelCache;
    }

    public static boolean isArm64() {
        if(Build.SUPPORTED_ABIS!=null){
            for (String sp:Build.SUPPORTED_ABIS) {
                // Matches any listed ABI containing arm64, such as arm64-v8a.
                if(sp!=null&&sp.contains("arm64")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the device lists an arm64 ABI and the current bitness differs from
     * the value stored under APP_ABI, which defaults to 32. The new value is then written with
     * commit, so it is on disk before the method returns. Example: a 64-bit process on first
     * launch finds 32, stores 64 and returns true; the next launch returns false.
     */
    public static boolean syncAppAbi(Context context) {
        if (!isArm64()) {
            return false;
        }

        int isAbi32Or64 = 32;

        SharedPreferences settings = PrefsUtils.getDefaultPrefs(context);
        int abi = settings.getInt("APP_ABI", 32);
        if (is64Bit()) {
            isAbi32Or64 = 64;
        }


        if (isAbi32Or64 != abi) {
            settings
                    .edit()
                    .putInt("APP_ABI", isAbi32Or64)
                    .commit();
            return true;
        }

        return false;
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        }
        // Releases before M cannot query bitness this way and are reported as 64-bit.
        return true;
    }

    public static ApplicationInfo getApkInfo(PackageManager manager, String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }

        try {
            // The path is passed where the package manager expects a package name; empty input and
            // any exception return null.
            return manager.getApplicationInfo(path,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            Logger2.error(e, "getApkInfo error:");
        }
        return null;
    }

    public static void openUri(Context ctx, String uri) {
        try {
            Uri shopUri = Uri.parse(uri);
            Intent it = new Intent(Intent.ACTION_VIEW, shopUri);
            // Needed to start an activity from a Context that is not an Activity; a parse or start
            // failure, such as no app handling the URI, is only logged.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(it);
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }
}
