package com.baidu.duer.dcs.util.util;

import android.text.TextUtils;

/**
 * Checks wake-up sensitivity settings: one value per wake word, comma separated, each a number
 * from 0 to 1.
 */
public class WakeUpSensitivityUtil {
    private WakeUpSensitivityUtil() {
    }

    public static boolean isValidSensitivity(String sensitivity) {
        if (TextUtils.isEmpty(sensitivity)) {
            return false;
        }
        for (String part : sensitivity.split(",")) {
            try {
                float value = Float.parseFloat(part.trim());
                if (value < 0f || value > 1f) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
