/*
 * Reads the current network once through the legacy ConnectivityManager.getActiveNetworkInfo and
 * builds a NetworkState snapshot for it. getNetworkState fetches the active NetworkInfo, and
 * resolveNetworkState picks the source of each field by connection type: wifi details come from
 * WifiManager and DHCP info, and ethernet and mobile addresses come from walking the local
 * interfaces in getLocalIpAddress. Any failure or unsupported type yields
 * NetworkState.UNKNOWN_STATE instead of null.
 */
package com.obvovik.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.obvovik.jni.model.NetworkState;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.net.RtcNetworkType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

class NetworkUtil {

    private final static Logger logger = LoggerFactory.getLogger("NetworkUtil");

    /**
     * Returns UNKNOWN_STATE when the connectivity service is missing or no network is active.
     * Otherwise it returns the resolved snapshot.
     */
    public static NetworkState getNetworkState(Context context) {
        NetworkState networkState;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) {
            logger.severe("ConnectivityManager access failed");
            return NetworkState.UNKNOWN_STATE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            logger.severe("ActiveNetworkInfo is null");
            return NetworkState.UNKNOWN_STATE;
        } else {
            networkState = resolveNetworkState(context, info);
        }
        return networkState;
    }

    /**
     * Every branch that cannot build a state sets null, and the null is replaced by UNKNOWN_STATE
     * before returning.
     */
    private static NetworkState resolveNetworkState(Context context, NetworkInfo info) {
        NetworkState networkState;
        int type = info.getType();
        logger.info("getNetworkState, type=" + type);
        switch(type) {
            case ConnectivityManager.TYPE_ETHERNET:
                String addrEth = NetworkUtil.getLocalIpAddress(false);
                networkState = new NetworkState(RtcNetworkType.ETHERNET, "", addrEth, 4);
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                WifiInfo wifiInfo = null;
                String wifiBroadcast = "", wifiMac = "", wifiSsid = "", wifiGateway = "";
                // WifiManager is taken from the application context. A missing manager leaves the
                // state null, which becomes UNKNOWN_STATE.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifi != null) {
                    wifiInfo = wifi.getConnectionInfo();
                    if(wifiInfo != null) {
                        // The frequency is stored as its decimal text in mFrequency. The gateway
                        // is converted from the DHCP integer, like the address.
                        wifiSsid = NetworkUtil.stripQuotes(wifiInfo.getSSID());
                        wifiMac = NetworkUtil.intToIpAddress(wifiInfo.getIpAddress());
                        wifiBroadcast = String.valueOf(wifiInfo.getFrequency());
                    }
                    DhcpInfo dhcpInfo = wifi.getDhcpInfo();
                    if(dhcpInfo != null) {
                        int gateway = dhcpInfo.gateway;
                        wifiGateway = NetworkUtil.intToIpAddress(gateway);
                    }
                    networkState = new NetworkState(RtcNetworkType.WIFI, wifiMac, wifiSsid, wifiGateway);
                    networkState.mFrequency = wifiBroadcast;
                    getLocalIpAddress(false);
                } else {
                    networkState = null;
                    logger.severe("WifiManager access failed");
                }
                break;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case 5:
                String addrMobile = NetworkUtil.getLocalIpAddress(false);
                NetworkState.MobileNetworkClass mobileNetwork = NetworkState.MobileNetworkClass.fromNetworkSubtype(context, info.getSubtype());
                networkState = new NetworkState(RtcNetworkType.MOBILE, addrMobile, "", mobileNetwork);
                break;
            default:
                logger.warning("temporarily unsupported NetworkInfo.type");
                networkState = null;
                break;
        }
        // Callers therefore never receive null from this class.
        networkState = networkState == null ? NetworkState.UNKNOWN_STATE : networkState;
        logger.info("getNetworkState: " + networkState);
        return networkState;
    }

    /**
     * Walks the interfaces that are up and not loopback, and returns the first routable IPv4
     * address. When none is found, it returns the IPv6 address still held at the end, or "".
     * Finding an IPv4 address ends both loops through peek. When filterWlan is true, addresses on
     * interfaces named "wlan..." are rejected, but every caller here passes false.
     */
    private static String getLocalIpAddress(boolean filterWlan) {
        String address4 = "";
        String address6 = "";
        boolean peek = false;
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            logger.severe(Log.getStackTraceString(ex));
        }
        if(networkInterfaces == null) {
            logger.severe("NetworkInterface is null");
            return "";
        }
        // If the isUp or isLoopback check throws, n stays null, and that interface's addresses are
        // still scanned.
        while(!peek && networkInterfaces.hasMoreElements()) {
            String n = null;
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            try {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;//跳过未连接和回环网卡
                n = networkInterface.getName();
                logger.info("--------------------");
                logger.info("--n=" + n + ", dn=" + networkInterface.getDisplayName() + ", p2p=" + networkInterface.isPointToPoint() + ", v=" + networkInterface.isVirtual());
            } catch (SocketException ex) {
                logger.severe(Log.getStackTraceString(ex));
            }
            boolean isWlan0 = false;
            if(n != null && n.toLowerCase().startsWith("wlan")) {
                isWlan0 = true;
            }
            final Enumeration<InetAddress> ifcAddresses = networkInterface.getInetAddresses();
            while(ifcAddresses.hasMoreElements()) {
                InetAddress address = ifcAddresses.nextElement();
                logger.info("---" + address);
                // A rejected address also clears both results. For example, addresses
                // [2001:db8::1, fe80::1] on one interface leave "" rather than the global IPv6
                // address.
                if((filterWlan && isWlan0) || isNonRoutableAddress(address)) {
                    address4 = "";
                    address6 = "";
                    continue;//127.0.0.1，169.
                }
                if (address instanceof Inet4Address) {
                    address4 = address.getHostAddress();
                    address6 = "";
                } else {
                    address6 = address.getHostAddress();
                    address4 = "";
                }
                // Only an IPv4 hit ends the search. An IPv6 result survives only while no later
                // address overwrites or clears it.
                if(!TextUtils.isEmpty(address4)){
                    peek = true;
                    break;
                }
            }
        }
        // IPv4 takes priority. address4 is non-empty only when the loop broke on it.
        return TextUtils.isEmpty(address4) ? address6 : address4;
    }

    /**
     * Loopback (127/8, ::1), link-local (169.254/16, fe80::/10) and wildcard addresses are all
     * rejected.
     */
    private static boolean isNonRoutableAddress(InetAddress address) {
        return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
    }

    /**
     * The lowest byte becomes the first octet. For example, 0x0101A8C0 gives 192.168.1.1. The &
     * 255 mask keeps each octet in 0–255 even when the sign bit is set and >> shifts in ones.
     */
    private static String intToIpAddress(int host) {
        return (host & 255) + "." + (host >> 8 & 255) + "." + (host >> 16 & 255) + "." + (host >> 24 & 255);//解析高低位
    }

    /**
     * Returns null for null. Otherwise it removes one pair of surrounding double quotes, so
     * "\"Home\"" becomes Home.
     */
    private static String stripQuotes(String value) {
        if(value == null) return null;
        int length = value.length();
        // 34 is the char code of '"'. The length check leaves a lone quote character unchanged.
        if(length > 1 && value.charAt(0) == 34 && value.charAt(length - 1) == 34) {
            value = value.substring(1, length - 1);
        }
        return value;
    }

    public NetworkUtil() {}
}
