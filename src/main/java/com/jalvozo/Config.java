/*
 * Builds the URL for an app-upgrade check, carrying the installed version code, release channel,
 * device id, a millisecond timestamp and a short MD5 signature over those values. Returns null
 * when the app's own package info can't be read.
 */
package com.jalvozo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvozo.tools.SystemTool;
import com.jalvozo.tools.Tools;

public class Config {

    private static final String APP_UPGRADE_CHECK_URL_NEW = "https://ota.example/ota/api/device/version/check?hw=android&sw=%d&branch=%s&device_id=%s&scxt_s=%d&scxt_m=%s";

    private static final String APP_UPGRADE_CHECK_URL_KEY = "YOUR_UPGRADE_CHECK_KEY";

    public static final String SOUND_DEVICE_PREFIX = "jalvozo-A";

    public static final String generateUpgradeCheckUrl(Context context, String channel) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo == null) {
            return null;
        }

        String deviceId = SystemTool.getDeviceId(context);
        // Read once so the same timestamp is both signed and sent in the query string.
        long scXtS = System.currentTimeMillis();
        // Parameter names and values are joined in alphabetical name order, e.g. channel beta,
        // device id D1 and version 12 give branchbetadevice_idD1hwandroidsw12.
        String scXtMValue = "branch" + channel
                + "device_id" + deviceId
                + "hwandroidsw" + pInfo.versionCode;
        // Request signature: first 8 hex chars of MD5 over key, timestamp and parameters
        String sign = "update" + APP_UPGRADE_CHECK_URL_KEY + scXtS + scXtMValue;
        String scXtM = Tools.makeMD5(sign).toLowerCase().substring(0, 8);

        // Argument order must match the placeholders: version code, channel, device id, timestamp,
        // then signature.
        return String.format(APP_UPGRADE_CHECK_URL_NEW, pInfo.versionCode, channel, deviceId, scXtS, scXtM);
    }

}
