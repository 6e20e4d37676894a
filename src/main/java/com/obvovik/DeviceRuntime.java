package com.obvovik;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the device the engine runs on.
 */
public final class DeviceRuntime {
    private DeviceRuntime() {
    }

    /**
     * The mobile data network type (TelephonyManager.NETWORK_TYPE_*), or NETWORK_TYPE_UNKNOWN when
     * it can't be read.
     */
    public static int getNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        try {
            return tm.getDataNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }
}
