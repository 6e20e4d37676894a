package com.valvirex.vulture.utils;

import android.os.Build;

/**
 * Versions the statistics report carries about the phone.
 */
public class VersionUtil {

    /** The phone's hardware (board) name. */
    public static String getHardwareVersion() {
        return Build.HARDWARE;
    }
}
