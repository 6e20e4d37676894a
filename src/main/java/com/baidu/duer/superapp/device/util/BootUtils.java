package com.baidu.duer.superapp.device.util;

import com.baidu.duer.superapp.core.BaseApplication;

/**
 * Whether this run of the app is its first cold start since install: worked out once a process,
 * from a flag the first run leaves in the device preferences.
 */
public class BootUtils {
    private static final String KEY_BOOTED = "key_app_booted_before";
    private static Boolean firstColdBoot;

    public static synchronized boolean isFirstColdBoot() {
        if (firstColdBoot == null) {
            boolean bootedBefore = (Boolean) DeviceConfigPrefs.getPref(BaseApplication.appContext, KEY_BOOTED, Boolean.FALSE);
            firstColdBoot = !bootedBefore;
            if (firstColdBoot) {
                DeviceConfigPrefs.setPref(BaseApplication.appContext, KEY_BOOTED, Boolean.TRUE);
            }
        }
        return firstColdBoot;
    }
}
