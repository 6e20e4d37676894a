/*
 * Gathers device identifiers and small string helpers for the login code. getDeviceUniqueId
 * prefers the telephony device id and otherwise hashes the Wi-Fi MAC. getWifiMacAddress finds the
 * MAC by reading the wlan0 sysfs file, then the wlan0 network interface, then WifiManager, and
 * caches it in the static cachedMac. md5 feeds that id, mixHashIntoString and signParams, while
 * isBlank, which also treats the literal text "null" or "NULL" as blank, guards most inputs.
 * Failures in the file, interface and telephony lookups are caught and turned into fallback
 * values.
 */
package app.passport2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.iqiyi.passportsdk.api.Passport;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 设备信息
 */

public class DeviceInfoUtil {

    /**
     * The placeholder MAC. getWifiMacAddress treats a cached value equal to it, in any case, as
     * absent and looks it up again, and getNetworkInterfaceMac returns the same text when wlan0 is
     * not found.
     */
    public static String DEFAULT_MAC = "02:00:00:00:00:00";
    /**
     * Shared across calls, with empty meaning not yet found; a blank or placeholder result leaves
     * the next call to retry the lookup.
     */
    public static String cachedMac = "";

    /**
     * 获取本机mac地址
     */
    public static String getWifiMacAddress() {
        String mac;
        // Without an application context no lookup is tried and the empty string is returned, not
        // null.
        Context context = Passport.INSTANCE.getAppContext();
        if (context != null) {
            // Clearing the placeholder forces a fresh lookup on every call for as long as only the
            // default address has been found.
            if (DEFAULT_MAC.equalsIgnoreCase(cachedMac)) {
                cachedMac = "";
            }
            if (isBlank(cachedMac)) {
                cachedMac = readWlanAddressFile();
                // WifiManager is reached only when readWlanAddressFile came back blank, such as an
                // empty string from a wlan0 interface with no hardware address.
                if (isBlank(cachedMac)) {
                    WifiManager wifi = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    cachedMac = info.getMacAddress();
                }
            }
            mac = cachedMac;

        } else {
            LoginLog.logError("context is null.");
            mac = "";
        }

        return mac;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; bytes below 0x10 get a
     * leading zero, so 0x0A becomes "0a" rather than "a".
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * Reads wlan0's address file in 20-character chunks, dropping carriage returns. Blank
     * contents, or contents equal to the placeholder MAC, fall back to getNetworkInterfaceMac;
     * anything else is returned trimmed.
     */
    public static String readWlanAddressFile() {
        String result = null;

        final int bufSize = 20;
        InputStreamReader isr = null;
        StringBuffer macAddress = new StringBuffer();

        try {
            char[] buf = new char[bufSize];
            int len;
            // Any read error, such as a missing file, leaves macAddress empty, which sends the
            // method to the interface lookup below.
            isr = new InputStreamReader(new FileInputStream("/sys/class/net/wlan0/address"));
            do {
                len = isr.read(buf);
                if (len == -1)
                    break;
                if (len == bufSize && buf[bufSize-1] != '\r')
                    continue;
                for (int i=0;i<len;i++) {
                    if (buf[i] == '\r') continue;
                    macAddress.append(buf[i]);
                }
            }while (true);

        } catch (Exception e) {
            LoginLog.logError(e.toString());
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    LoginLog.logError(e.toString());
                }
            }
        }

        if (isBlank(macAddress.toString())) {
            result = getNetworkInterfaceMac();
        } else if (isBlank(macAddress.toString()) || !DEFAULT_MAC.equalsIgnoreCase(macAddress.toString().trim())){
            result = macAddress.toString().trim();
        } else {
            result = getNetworkInterfaceMac();
        }

        return result;

    }

    /**
     * Finds the interface named wlan0, in any case, and formats its hardware address as uppercase
     * colon-separated hex, e.g. bytes 0x02 0x1A give "02:1A". It returns "" when the interface has
     * no hardware address, and the placeholder MAC when wlan0 is absent or enumeration throws.
     */
    public static String getNetworkInterfaceMac() {
        String interfaceName = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)){
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac == null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("%02X:", aMac));
                }
                // Drops the colon appended after the last byte.
                if (buf.length()>0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取设备的deviceId，失败时返回null
     */
    public static String getDeviceId3() {
        // Returns null both when no context exists and when reading the id throws
        // SecurityException, e.g. when the app lacks permission to read it.
        String deviceId;
        Context context = Passport.INSTANCE.getAppContext();
        if (context != null) {
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();

            } catch (SecurityException se) {
                deviceId = null;
                LoginLog.logError(se.toString());
            }
        } else {
            deviceId = null;
            LoginLog.logError("context is null. ");
        }
        return deviceId;
    }

    /**
     * Inserts the first and last four hex digits of the input's MD5, uppercased, after the input's
     * first four and before its last four characters, so the input must be at least eight
     * characters long. For "ABCDEFGHIJ" the result is "ABCD", the front digits, "EF", the back
     * digits, then "GHIJ": 18 characters. Blank input is returned unchanged.
     */
    public static String mixHashIntoString(String plainText) {
        if (isBlank(plainText)) {
            return plainText;
        }
        String resultStr;

        String fullHash = DeviceInfoUtil.md5(plainText);
        StringBuffer sb = new StringBuffer();
        if (!isBlank(fullHash)) {
            String front = fullHash.substring(0, 4).toUpperCase(),
                    back = fullHash.substring(fullHash.length() - 4).toUpperCase();
            resultStr = sb.append(plainText.substring(0, 4))
                    .append(front)
                    .append(plainText.substring(4, plainText.length() - 4))
                    .append(back)
                    .append(plainText.substring(plainText.length() - 4))
                    .toString();
        } else {
            resultStr = plainText;
        }
        return resultStr;
    }


    /**
     * 获取手机的唯一标识
     */
    public static String getDeviceUniqueId() {
        // A null device id, or one of fifteen zeros, is replaced by a hash of the MAC. Colons are
        // removed and letters uppercased first, so "02:1a" and "02:1A" give the same id. Without a
        // context the MAC is empty and the id is the MD5 of the empty string.
        String deviceUniqueId = null;
        String deviceId2 = DeviceInfoUtil.getDeviceId3();
        if (deviceId2 == null || "000000000000000".equals(deviceId2)) {
            String macAddress = DeviceInfoUtil.getWifiMacAddress();
            if (macAddress != null) {
                deviceUniqueId = DeviceInfoUtil.md5(macAddress.replace(":", "").toUpperCase()).toLowerCase();
            }
        } else {
            deviceUniqueId = deviceId2;
        }

        return deviceUniqueId;
    }

    public static boolean isNetworkConnected() {
        // Reports connected when no context or no ConnectivityManager is available; otherwise only
        // an available active network counts.
        Context context = Passport.INSTANCE.getAppContext();
        if(context == null){
            return true;
        }
        boolean result = true;
        ConnectivityManager mgr = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            result = (info != null && info.isAvailable());
        }
        return result;
    }

    /**
     * Blank means null, the exact text "null" or "NULL", or only whitespace; "Null" in other cases
     * is not blank.
     */
    public static boolean isBlank(String string) {
        return (string == null)
                || "null".equals(string)
                || "NULL".equals(string)
                || string.equals(JSONObject.NULL)
                || "".equals(string.trim());
    }

    /**
     * The pattern allows any count of ASCII digits and must match the whole string, so "0123"
     * passes while "12a" and "-1" fail; blank strings fail first.
     */
    public static boolean isDigits(String string) {
        if (isBlank(string)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(string);
        return isNum.matches();
    }

    /**
     * Builds key=value pairs sorted by key ignoring case, joins them with '&', appends the salt
     * with no separator and returns the MD5 hex. For {b=2, A=1} and salt "s" the hashed text is
     * "A=1&b=2s". A null key is dropped and a null value is written as "null".
     */
    public static String signParams(Map<String, String> params, String salt) {

        Set<String> set = params.keySet();
        List<String> keyList = new ArrayList<>(set);
        keyList.remove(null);
        Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
        StringBuilder builder = new StringBuilder();
        for (String key : keyList) {
            if (key != null) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // Removes the trailing '&'; with no keys the hashed text is just the salt.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        String signStr = builder.append(salt).toString();
        return md5(signStr);

    }
}
