package com.baidu.nadcore.player.utils;

import com.baidu.nadcore.connect.NetWorkUtils;
import com.baidu.nadcore.core.AdRuntime;

/**
 * Network checks of the ad video player.
 */
public final class BdNetUtils {
    private BdNetUtils() {
    }

    /**
     * True on Wi-Fi. The carrier's free-data card ("Dasheng" card) counts as well, but this app has no
     * carrier free-data service, so only Wi-Fi answers true here.
     */
    public static boolean isWifiOrDashengCard() {
        return NetWorkUtils.getNetworkType(AdRuntime.applicationContext()) == NetWorkUtils.NetType.WIFI;
    }
}
