/*
 * Static helpers that build a NetworkState from the system's active network. getNetworkState picks
 * Wi-Fi, mobile, ethernet or unknown from the connection type and fills in an address. Wi-Fi reads
 * the address from WifiManager and formats it with formatIp, while mobile and ethernet scan the
 * network interfaces with getSelfAddress. Any type not listed, or no active network, yields the
 * unknown state.
 */
package vulture.module.network;

import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valvirex.vulture.business.call.model.NetworkState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

public class Networks {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(Networks.class.getName());

    public static NetworkState getNetworkState(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // With no active network the unknown state is returned rather than null, so callers can
        // always call methods on the result.
        if (info == null) {
            return getUnKnowNetwork();
        }

        return getNetworkState(context, info);
    }

    private static NetworkState getNetworkState(Context context, NetworkInfo info) {
        NetworkState state = null;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                String wifiIp = getWifiIP(context);
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                // SSID stays empty when Wi-Fi connection info is unavailable; otherwise the
                // surrounding quotes the system adds are stripped.
                String SSID = "";
                if (wifiInfo != null) {
                    SSID = removeDoubleQuotes(wifiInfo.getSSID());
                }
                state = new NetworkState(NetworkState.NetworkType.WIFI, wifiIp, SSID);
                break;

            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                String selfAddress = getSelfAddress();
                state = new NetworkState(NetworkState.NetworkType.MOBILE,
                        selfAddress, "",
                        NetworkState.MobileNetworkClass.
                                getNetworkClass(context, info.getSubtype()));
                break;

            case ConnectivityManager.TYPE_ETHERNET:
                selfAddress = getSelfAddress();
                state = new NetworkState(NetworkState.NetworkType.ETHERNET,
                        "", selfAddress,
                        4);
                break;
        }
        // Types missing from the switch, such as Bluetooth or VPN, leave state null and map to the
        // unknown state here.
        if (state == null) {
            state = getUnKnowNetwork();
        }

        LOGGER.info("get network state=" + state);
        return state;
    }

    public static NetworkState getUnKnowNetwork() {
        return new NetworkState(NetworkState.NetworkType.UN_KNOWN,
                "Unavailable", "",
                NetworkState.MobileNetworkClass.CLASS_UNKNOWN);
    }

    /**
     * 遍历所有已启用的网卡接口，得到本机的IPv4地址。
     */
    public static String getSelfAddress() {

        Enumeration<NetworkInterface> enumeration = null;

        LOGGER.info("Begin to get local host adderess.");

        try {
            enumeration = NetworkInterface.getNetworkInterfaces();

        } catch (Exception e) {
            LOGGER.severe("IP ADDRESS ERROR:" + e.toString());
        }

        // If listing interfaces failed or returned null, an empty string stands for no address.
        if(enumeration == null){
            return "";
        }

        while (enumeration.hasMoreElements()) {
            NetworkInterface networkInterface = enumeration.nextElement();
            // Interfaces that are down are skipped; if the up check itself throws, the interface
            // is still scanned.
            try {
                if (!networkInterface.isUp()) {
                    continue;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

            Enumeration<InetAddress> address = networkInterface.getInetAddresses();
            while(address.hasMoreElements()) {
                InetAddress localAddress = address.nextElement();
                if(localAddress instanceof Inet4Address && !invalidIp(localAddress) && !localAddress.getHostAddress().equals("0.0.0.0")){
                    return localAddress.getHostAddress();
                }
            }
        }

        return "";
    }

    /**
     * 判断ip地址是否无效（回环、链路本地或任意地址）
     */
    public static boolean invalidIp(InetAddress ip) {
        // Rejects loopback (127.x), link-local (169.254.x for IPv4) and the wildcard address.
        return ip.isLoopbackAddress() || ip.isLinkLocalAddress()
                || ip.isAnyLocalAddress();
    }

    /*
     * Get the WIFI IP address
     */
    public static String getWifiIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing manager or connection info gives an empty string. Without a Wi-Fi connection
        // the address is 0, which formats as 0.0.0.0.
        WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        return  connectionInfo != null ?
                formatIp(connectionInfo.getIpAddress()) : "";
    }

    /**
     * Reads the int with the lowest byte as the first octet, so 0x0501A8C0 becomes 192.168.1.5.
     * The shift binds tighter than the mask, so each term is (paramInt >> n) & 0xFF and sign
     * extension of a negative value is masked off; 0 gives 0.0.0.0.
     */
    private static String formatIp(int paramInt)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(paramInt & 0xFF);
        localStringBuilder.append(".");
        localStringBuilder.append(0xFF & paramInt >> 8);
        localStringBuilder.append(".");
        localStringBuilder.append(0xFF & paramInt >> 16);
        localStringBuilder.append(".");
        localStringBuilder.append(0xFF & paramInt >> 24);

        return localStringBuilder.toString();
    }

    /**
     * Strips one pair of quotes only when the string has at least two characters and starts and
     * ends with a quote: "Home" becomes Home, a lone quote stays as is, and null is returned
     * unchanged.
     */
    public static String removeDoubleQuotes(String string)
    {
        if (string == null) {
            return null;
        }

        int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }

        return string;
    }
}
