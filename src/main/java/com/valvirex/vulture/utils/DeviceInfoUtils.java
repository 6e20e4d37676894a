package com.valvirex.vulture.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Facts about this phone gathered once at start (init) for request headers and event reports.
 */
public final class DeviceInfoUtils {

    private static final DeviceInfo sInfo = new DeviceInfo();

    private DeviceInfoUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sInfo.screenWidth = metrics.widthPixels;
        sInfo.screenHeight = metrics.heightPixels;
        sInfo.manufacturer = Build.MANUFACTURER;
        sInfo.model = Build.MODEL;
        sInfo.os = Build.VERSION.RELEASE;
        sInfo.api = Build.VERSION.SDK_INT;
        sInfo.imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sInfo.sn = Build.SERIAL;
    }

    public static DeviceInfo getDeviceInfo() {
        return sInfo;
    }

    public static class DeviceInfo {
        private int screenWidth;
        private int screenHeight;
        private String manufacturer;
        private String model;
        private String os;
        private int api;
        private String imei;
        private String sn;

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getOs() {
            return os;
        }

        public int getApi() {
            return api;
        }

        public String getImei() {
            return imei;
        }

        public String getSn() {
            return sn;
        }
    }
}
