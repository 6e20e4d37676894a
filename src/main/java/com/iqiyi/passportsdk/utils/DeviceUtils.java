/*
 * Collects device identifiers and properties for the passport SDK: the Android ID, telephony IDs,
 * the MAC address, the cell ID, the model and the screen class. It also combines several of them
 * into a stored per-install identifier. Most getters check a process-wide static field or a value
 * stored through PrefUtils first, then ask system services, and fall back to a random hex string
 * when nothing usable comes back. getUniqDeviceId drives the other lookups and then reads the
 * static fields that getIMEI, getSimSerialNumber and generateOpenUDID fill as side effects.
 */
package com.iqiyi.passportsdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.security.fingerprint.FingerPrintManager;
import com.iqiyi.security.fingerprint.callback.FingerPrintCallBack;

import java.io.IOException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtils {

    public static final String TAG = "DeviceUtils";

    /**
     * Process-wide caches that live only for the process. The static block starts each one as an
     * empty string rather than null, so getSimSerialNumber can call isEmpty() on SERIAL_NUMBER
     * directly.
     */
    private static String IMEI;
    private static String OPEN_UDID;
    private static String SERIAL_NUMBER;
    private static String DEVICE_ID;

    /**
     * Put in front of every value getUniqDeviceId returns, except the "" it returns for a null
     * context.
     */
    private static final String preFix = "passport";

    static {
        IMEI = "";
        OPEN_UDID = "";
        SERIAL_NUMBER = "";
        DEVICE_ID = "";
    }

    /**
     * Reads Settings.Secure.ANDROID_ID once per process and caches it. A null value, one fixed
     * rejected value, or anything shorter than 15 characters is replaced by a random hex string,
     * which is cached in its place. Nothing is written to preferences, so that random fallback
     * changes on every process start.
     */
    public static String generateOpenUDID(Context context) {
        if (PsdkUtils.isEmpty(OPEN_UDID)) {
            try {
                OPEN_UDID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                L.debug(TAG, e.getMessage());
            }
            if (OPEN_UDID == null || "9774d56d682e549c".equals(OPEN_UDID) || OPEN_UDID.length() < 15) {
                OPEN_UDID = generateSecureRandomString();
            }
        }
        // When PsdkUtils.isEmpty still judges the field empty, a fresh random string is returned
        // without caching it, so repeated calls can then differ.
        return PsdkUtils.isEmpty(OPEN_UDID) ? generateSecureRandomString() : OPEN_UDID;
    }

    /**
     * The BigInteger is non-negative and printed without padding, so the length varies from 1 to
     * 16 characters; for example, a random value of 255 gives "ff".
     */
    private static String generateSecureRandomString() {
        SecureRandom random = new SecureRandom();
        return new BigInteger(64, random).toString(16); // 任意64位随机数的base16字符窜
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    /**
     * The model is URL-encoded with the platform default charset, so spaces become "+". A model
     * that the local isEmpty treats as empty, such as "null" or "0", yields "".
     */
    public static String getDeviceType() {
        String model = Build.MODEL;

        if (isEmpty(model)) {
            model = "";
        } else {
            model = URLEncoder.encode(model);
        }

        return model;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A fingerprint already stored through PrefUtils is handed to onSuccess at once on the calling
     * thread; otherwise FingerPrintManager produces it. A null context or null callback makes the
     * call return silently, so the callback never fires.
     */
    public static void getDfp(Context context, FingerPrintCallBack callBack) {
        if (context == null || callBack == null) {
            return;
        }
        String dfpStr = PrefUtils.getDfp(context);
        if (!PsdkUtils.isEmpty(dfpStr)) {
            callBack.onSuccess(dfpStr);
            return;
        }
        FingerPrintManager.getInstance().getFingerPrint(context, callBack);
    }

    /**
     * Tries sources in order: the static cache, the stored preference, the telephony device ID,
     * then the MD5 of the Wi-Fi MAC address. The first non-empty value is cached, and the last two
     * sources are also stored in preferences so later processes reuse them. If every source fails
     * or no context is available, the result is "", and the next call tries again.
     */
    public static String getIMEI(Context ctx) {
        if (!isEmpty(IMEI)) {
            return IMEI;
        }

        // A null argument falls back to the application context held by Passport.
        if (ctx == null) {
            ctx = Passport.INSTANCE.getAppContext();
        }
        if (ctx == null) {
            return IMEI;
        }

        IMEI = PrefUtils.getIMEI(ctx);
        if (!isEmpty(IMEI)) {
            return IMEI;
        }

        IMEI = getPhoneDeviceId(ctx);
        if (!isEmpty(IMEI)) {
            PrefUtils.setIMEI(ctx, IMEI);
            return IMEI;
        }

        // 没有设备ID时，用无线网卡MAC地址的MD5作为IMEI（忽略Android O上的占位地址"02:00:00:00:00:00"）
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String mac = info.getMacAddress();
                if (!PsdkUtils.isEmpty(mac)) {
                    if (!"02:00:00:00:00:00".equals(mac)) {
                        IMEI = md5(mac);
                        PrefUtils.setIMEI(ctx, IMEI);
                    }
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e.getMessage());
        }
        // Turns any value PsdkUtils.isEmpty judges empty, including a null from the telephony
        // lookup, into "".
        if (PsdkUtils.isEmpty(IMEI)) {
            IMEI = "";
        }
        return IMEI;
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        String imsi = "";
        if (PermissionUtil.hasSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            } catch (Exception e) {
                L.e(TAG, "getIMSI through system api exception： " + e.getMessage() );
            }
        }

        return imsi == null ? "" : imsi;
    }

    /**
     * 优先读取缓存的MAC地址，没有时从系统获取并缓存
     */
    public static String getMac(Context context) {
        String macAddress = PrefUtils.getMAC(context);
        if (!PsdkUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        macAddress = getMacAddress(context);
        if (!PsdkUtils.isEmpty(macAddress)) {
            PrefUtils.setMAC(context, macAddress);
        }

        return macAddress;
    }

    /**
     * Finds the interface whose name matches exactly and formats its hardware address as uppercase
     * hex pairs separated by colons; for example, bytes 0x0A and 0x1B become "0A:1B". Returns ""
     * for an empty name, for no match, or for an interface without a hardware address. A
     * SocketException propagates to the caller.
     */
    private static String getMacAddrByInterfaceName(String interfaceName) throws SocketException {
        if (PsdkUtils.isEmpty(interfaceName)) {
            return "";
        }
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            String name = networkInterface.getName();
            if (PsdkUtils.isEmpty(name)) {
                continue;
            }
            if (name.equals(interfaceName)) {
                byte[] macAddies = networkInterface.getHardwareAddress();
                if (macAddies != null && macAddies.length != 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : macAddies) {
                        buf.append(String.format("%02X:", b));
                    }
                    // Removes the trailing colon that the "%02X:" pattern leaves after the last
                    // byte.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        }
        return "";
    }

    /**
     * 获取移动设备本地MAC地址
     *
     * @param context
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getMacAddress(Context context) {
        String macAddress = "";
        if (PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                WifiManager wm = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                if (wm != null) {
                    WifiInfo wifiInfo = wm.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                        if ("02:00:00:00:00:00".equals(macAddress)) {
                            macAddress = "";
                        }
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "getMacAddress through system api exception: " + e.getMessage());
            }
        }

        if (PsdkUtils.isEmpty(macAddress)) {
            try {
                macAddress = getMacAddrByInterfaceName("wlan0");
                L.d(TAG, "getMacByConfig:" + macAddress);
                if (PsdkUtils.isEmpty(macAddress)) {
                    macAddress = getMacAddrByInterfaceName("eth0");
                    L.e(TAG, "getMacByConfig2:" + macAddress);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macAddress == null ? "" : macAddress;
    }

    /**
     * 获取移动设备基站ID，无定位权限时返回-1
     */
    public static int getMobileCellId(Context context) {
        int cid = -1;
        if (PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    CellLocation cellLocation = tm.getCellLocation();
                    if (cellLocation instanceof GsmCellLocation) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                        cid = gsmCellLocation.getCid();
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                        cid = cdmaCellLocation.getBaseStationId();
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "getMobileCellId through system api exception " + e.getMessage());
            }
        }

        return cid;
    }

    /**
     * 获取唯一标识符[UUID]，用于标识设备用户身份
     * 由DEVICE_ID、OPEN_UDID、SERIAL_NUMBER的hash构造UUID，拼接随机UUID后取md5，并缓存
     *
     * @param context
     * @return
     */
    public static String getUniqDeviceId(Context context) {
        if (context == null) {
            return "";
        }

        String uuid = PrefUtils.getUUID(context);
        if (PsdkUtils.isEmpty(uuid) || "3b28cc19d5157f9702cea9aaf955c5fc".equals(uuid)) {
            // Only getIMEI's return value is used. The next two calls matter for their side
            // effects, which fill SERIAL_NUMBER and OPEN_UDID.
            DEVICE_ID = getIMEI(context);
            getSimSerialNumber(context);
            generateOpenUDID(context);

            if (PsdkUtils.isEmpty(DEVICE_ID)) {
                DEVICE_ID = generateSecureRandomString();
                L.e(TAG, "[Passport][Tools] 获取当前设备DEVICE_ID: ");
            }
            if (PsdkUtils.isEmpty(OPEN_UDID)) {
                OPEN_UDID = generateSecureRandomString();
                L.e(TAG, "[Passport][Tools] 获取当前设备OPEN_UDID: ");
            }
            if (PsdkUtils.isEmpty(SERIAL_NUMBER)) {
                SERIAL_NUMBER = generateSecureRandomString();
                L.e(TAG, "[Passport][Tools] 获取当前设备SERIAL_NUMBER: ");
            }

            // The OPEN_UDID hash gives the most significant 64 bits. For the least significant 64
            // bits, the DEVICE_ID hash is shifted into the upper half and ORed with the
            // SERIAL_NUMBER hash.
            UUID mUUID = new UUID(OPEN_UDID.hashCode(),
                    ((long) DEVICE_ID.hashCode() << 32) | SERIAL_NUMBER.hashCode());

            String randomUuid = UUID.randomUUID().toString().replace("-", "");

            // Both UUIDs give 32 hex characters each once the dashes are removed. The MD5 of those
            // 64 characters is a 32-character lowercase hex string, so the method returns
            // "passport" followed by 32 hex digits.
            uuid = EncoderUtils.encodeMD5(mUUID.toString().replace("-", "") + randomUuid);

            PrefUtils.setUUID(context, uuid);
            L.e(TAG, "[Passport][Tools] 获取当前设备UUID: " + uuid);

        }

        return preFix + uuid;
    }

    /**
     * Wider than PsdkUtils.isEmpty: "0" and "null" in any letter case also count as empty. Strings
     * longer than four characters are always non-empty, so "NULL" is empty but "nulls" is not.
     */
    private static boolean isEmpty(String s) {
        if (s == null || "".equals(s) || "null".equals(s) || "0".equals(s)) {
            return true;
        }

        if (s.length() > 4) {
            return false;
        } else {
            if ("null".equalsIgnoreCase(s)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The masked size values 3 (large) and 4 (xlarge) pass this test, while small (1) and normal
     * (2) do not.
     */
    public static boolean isPad(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * Produces the 32-character lowercase hex MD5 of the UTF-8 bytes, padding each byte to two
     * digits, so 0x0A becomes "0a". If hashing throws, the input string is returned unchanged.
     */
    private static String md5(String str) {
        try {
            byte[] bytes;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(str.getBytes("UTF-8"));
            bytes = md5.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            str = sb.toString();
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * An existing value is kept. Otherwise, with READ_PHONE_STATE granted the SIM serial is stored
     * as returned; without the permission, or after a SecurityException, a random hex string is
     * stored instead.
     */
    private static void getSimSerialNumber(Context ctx) {

        if (!SERIAL_NUMBER.isEmpty()) {
            return;
        }
        try {
            if (PermissionUtil.hasSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                SERIAL_NUMBER = tm.getSimSerialNumber();
                return;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        SERIAL_NUMBER = generateSecureRandomString();
    }

    /**
     * The permission is checked for this process's pid and uid before TelephonyManager is asked.
     * Returns "" for a null context or a missing permission; otherwise it returns whatever
     * getDeviceId gives.
     */
    private static String getPhoneDeviceId(Context context) {
        String deviceId = "";
        if (context == null) {
            return deviceId;
        }
        boolean permissionGranted = context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) { // 无READ_PHONE_STATE权限时getDeviceId会抛SecurityException
            try {
                TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telecomManager.getDeviceId();
            } catch (SecurityException e) {
                L.e(TAG, "getPhoneDeviceId through system api exception: " + e.getMessage());
            }
        }
        return deviceId;
    }
}
