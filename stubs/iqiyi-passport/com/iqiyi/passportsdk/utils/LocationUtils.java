/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): device location; the stand-in has none. */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

public enum LocationUtils {
    INSTANCE;

    public void getLocationFromSystem(Context context) {
    }

    /** Longitude and latitude; empty when unknown. */
    public String[] getLocation(Context context) {
        return new String[]{"", ""};
    }
}
