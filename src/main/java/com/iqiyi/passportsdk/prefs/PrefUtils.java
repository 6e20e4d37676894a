/*
 * Named accessors for persisted passport values, each bound to a fixed key in PrefHelper's
 * preferences file. Getters supply a per-key default when nothing is stored. Setters first record
 * their key in an in-memory list and then write, and clean later removes exactly the keys in that
 * list. The uid alone is encrypted on write and decrypted on read, through the Utils encryptData
 * and decryptData pair. The list is static and not persisted, so clean only reaches keys written
 * through these setters since this class was loaded in the current process.
 */
package com.iqiyi.passportsdk.prefs;

import android.content.Context;
import android.os.Build;

import com.iqiyi.passportsdk.utils.DeviceUtils;
import com.seccenter.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {
    public static final String TAG = "PrefUtils";

    /**
     * All keys live in one shared preferences file, so each must stay unique there and keep its
     * text to read values written earlier.
     */
    private static final String PASSPORT_COOKIE = "passport_cookie";
    private static final String PASSPORT_UID = "passport_uid";
    private static final String PASSPORT_IMEI = "passport_imei";
    private static final String PASSPORT_MAC = "passport_mac";
    private static final String PASSPORT_DEVICE_ID = "passport_deviceId";
    private static final String PASSPORT_DEVICE_TYPE = "passport_deviceType";
    private static final String PASSPORT_QC = "passport_QC005";
    private static final String PASSPORT_LOT = "passport_lot";
    private static final String PASSPORT_LAT = "passport_lat";
    private static final String PASSPORT_EMAIl = "passport_email";
    private static final String PASSPORT_PHONE = "passport_phone";
    private static final String PASSPORT_AGENT_TYPE = "passport_agentType";
    private static final String PASSPORT_PTID = "passport_ptid";
    private static final String PASSPORT_DEVICE_FINGERPRINT = "passport_dpf";
    private static final String PASSPORT_TO_DEVICE_ID = "passport_toDeviceId";
    private static final String PASSPORT_DEVICE_NAME = "passport_deviceName";
    private static final String PASSPORT_VERSION_UPDATE_TIME = "passport_versionUpdateTime";
    private static final String PASSPORT_UNSUBSCRIBE_APPLY_ID = "passport_unsub_applyid";
    private static final String PASSPORT_CURRENT_DB_NAME = "passport_currentDbName";
    private static final String PASSPORT_AUTHCOOKIE = "passport_authcookie";
    private static final String PASSPORT_USER_INFO = "passport_user_info";
    private static final String PASSPORT_TOKEN = "passport_token";
    private static final String PASSPORT_ENABLE_SSO = "passport_enable_sso";
    private static final String PASSPORT_AREA_CODE = "passport_area_code";
    private static final String PASSPORT_RENEW_DATE = "passport_renew_date";
    private static final String PASSPORT_UUID = "passport_uuid";

    /**
     * Keys written through the setters in this process. A key is appended on every set, so it can
     * appear many times; removing a key twice is harmless.
     */
    private static List<String> listKeys = new ArrayList<>();

    /**
     * Removes every tracked key, each with its own commit, then empties the list, so a second call
     * does nothing until a setter runs again. Values stored in an earlier process, or written
     * directly through PrefHelper, stay in place.
     */
    public static void clean(Context context) {
        for (String key : listKeys) {
            PrefHelper.remove(context, key);
        }
        listKeys.clear();
    }

    public static String getAgentType(Context context) {
        return PrefHelper.getString(context, PASSPORT_AGENT_TYPE, "");
    }

    /**
     * Falls back to the +86 dialing prefix when no area code has been saved.
     */
    public static String getAreaCode(Context context) {
        return PrefHelper.getString(context, PASSPORT_AREA_CODE, "+86");
    }

    public static String getCurrentDbName(Context context) {
        return PrefHelper.getString(context, PASSPORT_CURRENT_DB_NAME, "");
    }

    /**
     * The default argument is evaluated before the lookup, so DeviceUtils.getUniqDeviceId runs on
     * every call even when an id is already stored.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PrefHelper.getString(context, PASSPORT_DEVICE_ID, DeviceUtils.getUniqDeviceId(context));
        // When the stored id, or the computed default, equals this fixed value, a freshly computed
        // id is returned instead. The stored value itself is left unchanged.
        if("3b28cc19d5157f9702cea9aaf955c5fc".equals(deviceId)) {
            deviceId = DeviceUtils.getUniqDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Without a saved name, the build's Build.DEVICE string is returned.
     */
    public static String getDeviceName(Context context) {
        return PrefHelper.getString(context, PASSPORT_DEVICE_NAME, Build.DEVICE);
    }

    public static String getDeviceType(Context context) {
        return PrefHelper.getString(context, PASSPORT_DEVICE_TYPE, "");
    }

    public static String getDfp(Context context) {
        return PrefHelper.getString(context, PASSPORT_DEVICE_FINGERPRINT, "");
    }

    public static String getEmail(Context context) {
        return PrefHelper.getString(context, PASSPORT_EMAIl, "");
    }

    /**
     * SSO counts as enabled until false is explicitly stored.
     */
    public static boolean getEnableSSO(Context context) {
        return PrefHelper.getBoolean(context, PASSPORT_ENABLE_SSO, true);
    }

    public static String getIMEI(Context context) {
        return PrefHelper.getString(context, PASSPORT_IMEI, "");
    }

    public static String getLAT(Context context) {
        return PrefHelper.getString(context, PASSPORT_LAT, "");
    }

    public static String getLOT(Context context) {
        return PrefHelper.getString(context, PASSPORT_LOT, "");
    }

    public static String getLocalCookie(Context context) {
        return PrefHelper.getString(context, PASSPORT_COOKIE, "");
    }

    public static String getMAC(Context context) {
        return PrefHelper.getString(context, PASSPORT_MAC, "");
    }

    public static String getPhone(Context context) {
        return PrefHelper.getString(context, PASSPORT_PHONE, "");
    }

    public static String getPtid(Context context) {
        return PrefHelper.getString(context, PASSPORT_PTID, "");
    }

    public static String getRenewDate(Context context) {
        return PrefHelper.getString(context, PASSPORT_RENEW_DATE, "");
    }

    public static String getToDeviceId(Context context) {
        return PrefHelper.getString(context, PASSPORT_TO_DEVICE_ID, "");
    }

    public static String getUUID(Context context) {
        return PrefHelper.getString(context, PASSPORT_UUID, "");
    }

    public static String getUid(Context context) {
        // The uid is kept only in encrypted form. When the key is absent, the empty default still
        // goes through decryptData, so a missing uid yields whatever that call returns for empty
        // input.
        String encryptedUid = PrefHelper.getString(context, PASSPORT_UID, "");
        return Utils.decryptData(context, encryptedUid);
    }

    public static String getUnSubApplyID(Context context) {
        return PrefHelper.getString(context, PASSPORT_UNSUBSCRIBE_APPLY_ID, "");
    }

    public static String getUserInfo(Context context) {
        return PrefHelper.getString(context, PASSPORT_USER_INFO, "");
    }

    /**
     * Returns 0 when no time has been stored; the primitive long is boxed into the Long result.
     */
    public static Long getVersionUpdateTime(Context context) {
        return PrefHelper.getLong(context, PASSPORT_VERSION_UPDATE_TIME, 0L);
    }

    /**
     * Every setter keeps the same order: first record the key for clean, then write the value with
     * a synchronous commit. On Android, putting a null string removes the key rather than storing
     * null.
     */
    public static void setAgentType(Context context, String agentType) {
        listKeys.add(PASSPORT_AGENT_TYPE);
        PrefHelper.putString(context, PASSPORT_AGENT_TYPE, agentType);
    }

    public static void setAreaCode(Context context, String area_code) {
        listKeys.add(PASSPORT_AREA_CODE);
        PrefHelper.putString(context, PASSPORT_AREA_CODE, area_code);
    }

    public static void setCurrentDbName(Context context, String dbName) {
        listKeys.add(PASSPORT_CURRENT_DB_NAME);
        PrefHelper.putString(context, PASSPORT_CURRENT_DB_NAME, dbName);
    }

    /**
     * An id equal to the fixed value checked in getDeviceId is still written here, but getDeviceId
     * will not return it.
     */
    public static void setDeviceId(Context context, String deviceId) {
        listKeys.add(PASSPORT_DEVICE_ID);
        PrefHelper.putString(context, PASSPORT_DEVICE_ID, deviceId);
    }

    public static void setDeviceName(Context context, String deviceName) {
        listKeys.add(PASSPORT_DEVICE_NAME);
        PrefHelper.putString(context, PASSPORT_DEVICE_NAME, deviceName);
    }

    public static void setDeviceType(Context context, String deviceType) {
        listKeys.add(PASSPORT_DEVICE_TYPE);
        PrefHelper.putString(context, PASSPORT_DEVICE_TYPE, deviceType);
    }

    public static void setDfp(Context context, String dfp) {
        listKeys.add(PASSPORT_DEVICE_FINGERPRINT);
        PrefHelper.putString(context, PASSPORT_DEVICE_FINGERPRINT, dfp);
    }

    public static void setEmail(Context context, String email) {
        listKeys.add(PASSPORT_EMAIl);
        PrefHelper.putString(context, PASSPORT_EMAIl, email);
    }

    public static void setEnableSSO(Context context, boolean enableSSO) {
        listKeys.add(PASSPORT_ENABLE_SSO);
        PrefHelper.putBoolean(context, PASSPORT_ENABLE_SSO, enableSSO);
    }

    public static void setIMEI(Context context, String imei) {
        listKeys.add(PASSPORT_IMEI);
        PrefHelper.putString(context, PASSPORT_IMEI, imei);
    }

    public static void setLAT(Context context, String lat) {
        listKeys.add(PASSPORT_LAT);
        PrefHelper.putString(context, PASSPORT_LAT, lat);
    }

    public static void setLOT(Context context, String lot) {
        listKeys.add(PASSPORT_LOT);
        PrefHelper.putString(context, PASSPORT_LOT, lot);
    }

    public static void setLocalCookie(Context context, String cookie) {
        listKeys.add(PASSPORT_COOKIE);
        PrefHelper.putString(context, PASSPORT_COOKIE, cookie);
    }

    public static void setMAC(Context context, String uuid) {
        listKeys.add(PASSPORT_MAC);
        PrefHelper.putString(context, PASSPORT_MAC, uuid);
    }

    public static void setPhone(Context context, String number) {
        listKeys.add(PASSPORT_PHONE);
        PrefHelper.putString(context, PASSPORT_PHONE, number);
    }

    public static void setPtid(Context context, String ptid) {
        listKeys.add(PASSPORT_PTID);
        PrefHelper.putString(context, PASSPORT_PTID, ptid);
    }

    public static void setRenewDate(Context context, String date) {
        listKeys.add(PASSPORT_RENEW_DATE);
        PrefHelper.putString(context, PASSPORT_RENEW_DATE, date);
    }

    public static void setToDeviceId(Context context, String deviceId) {
        listKeys.add(PASSPORT_TO_DEVICE_ID);
        PrefHelper.putString(context, PASSPORT_TO_DEVICE_ID, deviceId);
    }

    public static void setUUID(Context context, String uuid) {
        listKeys.add(PASSPORT_UUID);
        PrefHelper.putString(context, PASSPORT_UUID, uuid);
    }

    /**
     * The plain uid never reaches preferences; only the output of encryptData is written, and
     * getUid reverses it.
     */
    public static void setUid(Context context, String uid) {
        listKeys.add(PASSPORT_UID);
        String encryptedUid = Utils.encryptData(context, uid);
        PrefHelper.putString(context, PASSPORT_UID, encryptedUid);
    }

    public static void setUnsubApplyID(Context context, String unsubApplyID) {
        listKeys.add(PASSPORT_UNSUBSCRIBE_APPLY_ID);
        PrefHelper.putString(context, PASSPORT_UNSUBSCRIBE_APPLY_ID, unsubApplyID);
    }

    public static void setUserInfo(Context context, String userInfo) {
        listKeys.add(PASSPORT_USER_INFO);
        PrefHelper.putString(context, PASSPORT_USER_INFO, userInfo);
    }

    /**
     * updateTime is unboxed for putLong. A null argument therefore throws NullPointerException
     * after the key has already been added to the tracking list.
     */
    public static void setVersionUpdateTime(Context context, Long updateTime) {
        listKeys.add(PASSPORT_VERSION_UPDATE_TIME);
        PrefHelper.putLong(context, PASSPORT_VERSION_UPDATE_TIME, updateTime);
    }

}
