/*
 * Classifies the running phone by maker from the static android.os.Build fields, using case-folded
 * substring checks on BRAND, MANUFACTURER or MODEL depending on the method. isHuaweiDevice builds
 * on isNexus, getBrandTag chains the brand checks in a fixed priority, and isHuaweiModelNeedingFix
 * first consults the runtime device held by DeviceManager.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;

public class BrandUtil {
    /**
     * Any exception, such as one from a null MODEL, is swallowed and reported as false.
     */
    public static boolean isNexus() {
        try {
            String model = Build.MODEL.toUpperCase();
            if (!TextUtils.isEmpty(model) && model.contains("NEXUS")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isHuaweiDevice() {
        try {
            String manufacturer = Build.MANUFACTURER.toUpperCase();
            // Reads MANUFACTURER rather than BRAND, so a HONOR maker counts too, unless the model
            // also contains NEXUS.
            if ((manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) && !isNexus()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isHuaweiModelNeedingFix() {
        BaseRuntimeDevice runtimeDevice = DeviceManager.getInstance().getRuntimeDevice();
        // A current runtime device that reports shouldSkipAudioFormat overrides the model list;
        // with no runtime device the list alone decides.
        if (runtimeDevice != null && DeviceManager.getInstance().getRuntimeDevice().shouldSkipAudioFormat()) {
            return false;
        }
        boolean need = false;
        // Only a brand containing huawei qualifies here, not honor, and the model must equal one
        // of the listed codes exactly, with case significant.
        if (Build.BRAND.toLowerCase().contains("huawei")) {
            if (Build.MODEL.equals("ELE-AL00") || Build.MODEL.equals("VOG-AL00") || Build.MODEL
                    .equals("VOG-AL10") || Build.MODEL.equals("VOG-TL00")
                    || Build.MODEL.equals("LIO-AL00") || Build.MODEL.equals("LIO-TL00") || Build
                    .MODEL.equals("LIO-AN00")
                    || Build.MODEL.equals("TAS-AL00") || Build.MODEL.equals("TAS-TL00") || Build
                    .MODEL.equals("TAS-AN00")
                    || Build.MODEL.equals("TAH-AN00")) {
                need = true;
            }
        }
        return need;
    }

    public static boolean isVivo() {
        return Build.BRAND.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("bbk");
    }

    @Deprecated
    public static boolean isHuaweiBrand() {
        return Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains
                ("honor");
    }

    public static boolean isOppo() {
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    public static boolean isXiaomi() {
        // Unlike the other checks this compares the whole lowercased manufacturer name, so a value
        // that merely contains xiaomi does not match.
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    public static boolean isMeizu() {
        return Build.BRAND.toLowerCase().contains("meizu");
    }

    public static boolean isSamsung() {
        return Build.BRAND.toLowerCase().contains("samsung");
    }

    public static boolean isOnePlus() {
        return Build.BRAND.toLowerCase().contains("oneplus");
    }

    public static boolean isHtc() {
        return Build.BRAND.toLowerCase().contains("htc");
    }

    public static String getBrandTag() {
        // Checked in this order, so a device matching several checks gets the first tag; an
        // unmatched device yields the four-letter string null, not a null reference.
        if (isHuaweiBrand()) {
            return "huawei";
        }
        if (isOppo()) {
            return "oppo";
        }
        if (isXiaomi()) {
            return "xiaomi";
        }
        return "null";
    }
}
