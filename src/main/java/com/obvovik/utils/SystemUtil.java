/*
 * Reads and writes Android system properties through reflection on the hidden SystemProperties
 * class. In init, it also derives a device serial number and the app's PackageInfo into public
 * static fields. The static block resolves the reflective methods once at class load, and get
 * feeds both getInt and getString. init must run with a Context before serialNumber or packageInfo
 * are read, since both stay null until then.
 */
package com.obvovik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obvovik.RtcPreferences;
import com.obvovik.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.logging.Logger;

public class SystemUtil {
    public static PackageInfo packageInfo;

    private static final Logger LOGGER = LoggerFactory.getLogger("SystemUtil");

    public static String serialNumber;

    /**
     * Resolved once in the static block; they stay null if SystemProperties or its get method
     * cannot be found.
     */
    private static Method propGetter;
    private static Method propSetter;

    static {
        try {
            @SuppressLint("PrivateApi")
            Class<?> obj = Class.forName("android.os.SystemProperties");
            propGetter = obj.getMethod("get", String.class);
            Method[] methods = obj.getMethods();
            // set is found by scanning method names, taking the last public method called set
            // without checking its parameter types.
            for (Method method : methods) {
                if (method.getName().equals("set")) {
                    propSetter = method;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LOGGER.severe(Log.getStackTraceString(e));
        }
    }

    public static String get(String key) {
        String value = null;
        try {
            // The target is a static method, so the receiver is null, and the reflective result is
            // converted to a String.
            Object ret = propGetter.invoke(null, key);
            if (ret != null) {
                value = ret.toString();
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LOGGER.severe(Log.getStackTraceString(e));
            return null;
        }

        return value;
    }

    public static int getInt(String key, int defValue) {
        String tmp = get(key);
        // Null or empty values fall back to defValue, so an unset key with defValue 5 returns 5.
        if (TextUtils.isEmpty(tmp)) {
            return defValue;
        }
        int value = 0;
        try {
            value = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            LOGGER.severe(Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * Any non-empty property value wins, while null or "" returns defValue.
     */
    public static String getString(String key, String defValue) {
        String value = defValue;
        String tmp = get(key);
        if (!TextUtils.isEmpty(tmp)) {
            value = tmp;
        }
        return value;
    }

    public static void set(String key, String value) {
        try {
            propSetter.invoke(null, key, value);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            LOGGER.severe(Log.getStackTraceString(e));
        }
    }


    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void init(Context context) {
        // Preferences must be ready first because the cached serial is read from them below.
        RtcPreferences.initPreferences(context);
        String AndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(AndroidId)) {
            AndroidId = AndroidId.toUpperCase();
        }
        // A serial stored by an earlier run is reused, and only real values, never empty or
        // "unknown", are saved under _serial_.
        serialNumber = RtcPreferences.preferences.getString("_serial_", "unknown");
        if (TextUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // On API 26 and later getSerial can throw, for example when the phone-state
                    // permission is missing, so the legacy Build.SERIAL is used instead.
                    serialNumber = Build.getSerial();
                } catch (Exception e) {
                    serialNumber = Build.SERIAL;
                }
            } else {
                serialNumber = Build.SERIAL;
            }
            if (!TextUtils.isEmpty(serialNumber) && !"unknown".equalsIgnoreCase(serialNumber)) {
                RtcPreferences.preferences.edit().putString("_serial_", serialNumber).apply();
            }
        }
        // If there is still no usable serial, a device fingerprint is built from build fields. It
        // is not persisted and is recomputed on each init.
        if (TextUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
            String deviceInfo = "BOARD=" + Build.BOARD
                    + ",BRAND=" + Build.BRAND
                    + ",MODEL=" + Build.MODEL
                    + ",PRODUCT=" + Build.PRODUCT
                    + ",DEVICE=" + Build.DEVICE
                    + ",HARDWARE=" + Build.HARDWARE
                    + ",MANUFACTURER=" + Build.MANUFACTURER
                    + ",SUPPORTED_ABIS=" + Arrays.toString(Build.SUPPORTED_ABIS)
                    + ",SUPPORTED_32_BIT_ABIS=" + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS)
                    + ",SUPPORTED_64_BIT_ABIS=" + Arrays.toString(Build.SUPPORTED_64_BIT_ABIS);
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(deviceInfo.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xFF turns a signed byte such as -1 into 255, printed as FF.
                    // The 16-byte digest becomes 32 uppercase hex digits, placed after the Android
                    // ID and an underscore.
                    sb.append(String.format("%02X", (b & 0x00FF)));
                }
                serialNumber = AndroidId + "_" + sb.toString();
                LOGGER.info("sn:" + serialNumber);
            } catch (Exception e) {
                LOGGER.severe(e.getMessage());
            }
        } else {
            LOGGER.info("sn:" + serialNumber);
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo keeps packageInfo non-null when the package lookup fails.
            packageInfo = new PackageInfo();
            LOGGER.severe(Log.getStackTraceString(e));
        }
    }


}
