/*
 * Device identifier and network helpers that read the app context from Passport. getU prefers the
 * IMEI and otherwise hashes the MAC address with colons removed and letters upper-cased, giving
 * lowercase hex MD5. MAC lookup tries a sysfs file for wlan0, then the wlan0 NetworkInterface,
 * then WifiManager, caching the result in mMAC. The placeholder defaultMac is treated as no
 * address and clears the cache so the lookup runs again.
 */
package tv.landerel.androidphone.tvgloginlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.iqiyi.passportsdk.api.Passport;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Utils {
    /**
     * Cached MAC shared by all calls; empty means not looked up yet.
     */
    private static String mMAC = "";
    private static String defaultMac = "02:00:00:00:00:00";

    public static String getU() {
        String imei = getImeiCode();
        // An all-zero IMEI counts as missing and sends getU to the MAC fallback.
        if (imei == null || "000000000000000".equals(imei)) {
            String mac = getMAC();
            if (mac != null) {
                mac = mac.replace(":", "").toUpperCase();
                return md5(mac).toLowerCase();
            } else {
                return null;
            }
        } else {
            return imei;
        }
    }

    public static boolean isConnectNetWork() {
        Context context = Passport.INSTANCE.getAppContext();
        // With no context, or no ConnectivityManager, the network is assumed to be connected.
        if ( context== null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = true;
        if (connectivityManager != null) {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            // Only an active network that reports available keeps true.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                flag = false;
            }
        }
        return flag;
    }


    private static String getMAC() {
        Context context = Passport.INSTANCE.getAppContext();
        if (context == null) {
            LogUtil.e("context is null.");
            return "";
        }

        // A cached placeholder is cleared so this call looks the address up again.
        if (defaultMac.equalsIgnoreCase(mMAC)) {
            mMAC = "";
        }
        if (isEmptyOrNull(mMAC)) {
            mMAC = getEthMAC();
            if (isEmptyOrNull(mMAC)) {
                // Last resort; whatever WifiManager returns is cached, and if it is the
                // placeholder the next call clears it again.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mMAC = wifiManager.getConnectionInfo().getMacAddress();
            }
        }
        return mMAC;
    }

    private static String getEthMAC() {
        StringBuffer info = new StringBuffer();
        Reader reader = null;
        try {
            char[] chars = new char[20];
            // Reads the sysfs address file in 20-character chunks.
            reader = new InputStreamReader(new FileInputStream("/sys/class/net/wlan0/address"));
            while (true) {
                int read = reader.read(chars);
                if (read == -1) {
                    break;
                }
                if (read == chars.length && chars[chars.length - 1] != '\r') {
                    continue;
                }
                // Carriage returns are dropped; a trailing newline is removed by the trim below.
                for (int i = 0; i < read; ++i) {
                    if (chars[i] != '\r') {
                        info.append(chars[i]);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.e(ex.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    LogUtil.e(ex.toString());
                }
            }
        }

        // An empty read or the placeholder falls through to the NetworkInterface lookup.
        if (isEmptyOrNull(info.toString()) || !isEmptyOrNull(info.toString()) && defaultMac.equalsIgnoreCase(info.toString().trim())) {
            return getMacAddr();
        }
        return info.toString().trim();
    }

    private static boolean isEmptyOrNull(String value) {
        // Treats null, the literal text "null" or "NULL", and blank strings as empty.
        return value == null || "null".equals(value) || "NULL".equals(value) || JSONObject.NULL.equals(value) || "".equals(value.trim());
    }

    private static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used; if none matches, the loop ends and the
                // placeholder is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {

                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // An empty result makes getMAC fall through to WifiManager, since
                    // isEmptyOrNull("") is true.
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                byte[] bytes = macBytes;
                int length = macBytes.length;

                for (int i = 0; i < length; ++i) {

                    byte b = bytes[i];
                    // Each byte becomes two upper-case hex digits and a colon; e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:", and the trailing colon is removed below to give "0A:FF".
                    res1.append(String.format("%02X:", b));

                }


                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);

                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned on any exception or when no wlan0 exists; getMAC caches it, and its next call
        // clears it and retries.
        return "02:00:00:00:00:00";
    }


    /**
     * Lowercase hex MD5 digest of the UTF-8 bytes of the input.
     */
    private static String md5(String secret) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(secret.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder builder = new StringBuilder(hash.length * 2);
        byte[] bytes = hash;
        int length = hash.length;
        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            // Masking maps the signed byte to 0..255, and values below 16 get a leading zero; e.g.
            // byte -1 becomes "ff" and byte 5 becomes "05".
            int value = b & 255;
            if (value < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    /**
     * get imei from phone
     */
    private static String getImeiCode() {
        Context context = Passport.INSTANCE.getAppContext();
        if (context == null) {
            LogUtil.e("context is null. ");
            return null;
        }
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a SecurityException is caught; it leaves imei null, so getU falls back to the
            // MAC.
            imei = manager.getDeviceId();
        } catch (SecurityException e) {
            LogUtil.e(e.toString());
        }
        return imei;
    }
}
