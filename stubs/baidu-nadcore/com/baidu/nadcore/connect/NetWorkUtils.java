/* Stand-in for the Baidu ad SDK's network helper (com.baidu.nadcore.connect.NetWorkUtils): the type of the active
 * network, read from the ConnectivityManager. */
package com.baidu.nadcore.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetWorkUtils {
    public enum NetType {
        NONE, WIFI, _2G, _3G, _4G, _5G, UNKNOWN
    }

    private NetWorkUtils() {
    }

    public static NetType getNetworkType(Context context) {
        if (context == null) {
            return NetType.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType._2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType._4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType._5G;
            default:
                return NetType._3G;
        }
    }
}
