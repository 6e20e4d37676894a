/*
 * Holds app-wide configuration as static state and constants: the build flavor, a server host that
 * can be overridden, and fixed schemes, ports and endpoints. The host, the WebSocket scheme and
 * the WebSocket port all depend on private cloud mode, which takes precedence over any host set
 * through setServerHost. The other getters return constants.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.utils.PrivateCloudUtils;

import java.util.logging.Logger;

public final class CommonDef {

    public final static String FLAVOR_FAMILY = "family";
    public final static String FLAVOR_JALVOZO = "jalvozo";

    static Logger LOGGER = LoggerFactoryXY.getLogger("CommonDef");

    /**
     * Starts empty, so isXiaoyuHome and isJalvozoHome both return false until the flavor is
     * assigned.
     */
    public static String FLAVOR = "";

    public static boolean S_Read = false;

    private static String S_Host = null;

    private CommonDef() {
    }

    /**
     * Keeps only the part before the first dash, so "3.2.1-beta" gives "3.2.1". A name with no
     * dash, or with a dash at index 0, is returned unchanged.
     */
    public static String getAppVersionName(Context context) {
        String version = CallApplication.getVersionName();
        LOGGER.info("getAppVersionName: " + version);
        if (version.indexOf("-") > 0) {
            return version.split("-")[0];
        }
        return version;
    }

    public static String getServerHost() {
        // Private cloud mode takes precedence over S_Host. Otherwise a null or empty S_Host falls
        // back to the built-in default host, including a value passed through setServerHost.
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        }
        if (TextUtils.isEmpty(S_Host)) {
            return "api.service.example";
        } else {
            return S_Host;
        }
    }

    public static void setServerHost(String host) {
        S_Host = host;
    }

    public static String getWSSchema() {
        // Pairs with getWSPort: private cloud mode gives ws on port 80, and any other mode gives
        // wss on port 443, so the two should change together.
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return "ws";
        }
        return "wss";
    }

    public static int getWSPort() {
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return 80;
        }
        return 443;
    }

    public static boolean isXiaoyuHome() {
        return FLAVOR.equals(FLAVOR_FAMILY);
    }

    public static boolean isJalvozoHome() {
        return FLAVOR.equals(FLAVOR_JALVOZO);
    }

    public static String getLoadBalanceServer() {
        return "https://jalvozo.baidu.com/show_lbs";
    }

    public static int getNotificationId() {
        return 10;
    }

    public static int getRestApiHttpPort() {
        return 443;
    }

    public static String getRestApiHttpSchema() {
        return "https";
    }

    public static String getUpgradeType() {
        return "release";
    }

    public static int getVodPubHttpPort() {
        return 80;
    }

    public static String getVodPubHttpSchema() {
        return "http";
    }

    public static String getVodPubHttpServerHost() {
        return "api.service.example";
    }


    public static boolean isDebuggable() {
        return false;
    }


}
