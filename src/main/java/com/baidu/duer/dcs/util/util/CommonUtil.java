package com.baidu.duer.dcs.util.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The voice SDK's small helpers: the device's ids (the one the app hands over, else one made on
 * first use and kept), url coding and masking of tokens in logs.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";
    private static final String SP_NAME = "dcs_common_util";
    private static final String KEY_DEVICE_ID = "device_unique_id";
    private static final String KEY_STANDBY_ID = "standby_id";
    private static final String KEY_STANDBY_ID_CR_TIME = "standby_id_cr_time";
    private static final Pattern TOKEN_PATTERN = Pattern.compile(
            "((?:access_token|accessToken|token|bduss|BDUSS|Authorization)\\\\?\"?\\s*[:=]\\s*\\\\?\"?(?:Bearer )?)"
                    + "([^\"\\\\&,\\s}]{6})[^\"\\\\&,\\s}]*");

    private static volatile String deviceId;
    private static volatile String standbyId;

    private CommonUtil() {
    }

    private static SharedPreferences prefs() {
        Context context = SystemServiceManager.getAppContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * The id the app set (DcsSdkBuilder.withDeviceId); else one made on first use and kept.
     */
    public static String getDeviceUniqueID() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        synchronized (CommonUtil.class) {
            if (TextUtils.isEmpty(deviceId)) {
                SharedPreferences sp = prefs();
                String id = sp == null ? null : sp.getString(KEY_DEVICE_ID, null);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    if (sp != null) {
                        sp.edit().putString(KEY_DEVICE_ID, id).apply();
                    }
                }
                deviceId = id;
            }
            return deviceId;
        }
    }

    /**
     * The phone's own id as the push service knows it.
     */
    public static String getBaiduMobileId() {
        return getDeviceUniqueID();
    }

    /**
     * Sets the standby id and notes when it was set (kept across starts).
     */
    public static void setStandbyId(String id) {
        standbyId = id;
        SharedPreferences sp = prefs();
        if (sp != null && !TextUtils.equals(sp.getString(KEY_STANDBY_ID, null), id)) {
            sp.edit().putString(KEY_STANDBY_ID, id)
                    .putString(KEY_STANDBY_ID_CR_TIME, String.valueOf(System.currentTimeMillis() / 1000))
                    .apply();
        }
    }

    /**
     * The standby id set, else the one kept, else the device's unique id.
     */
    public static String getStandbyId() {
        if (!TextUtils.isEmpty(standbyId)) {
            return standbyId;
        }
        SharedPreferences sp = prefs();
        String id = sp == null ? null : sp.getString(KEY_STANDBY_ID, null);
        if (!TextUtils.isEmpty(id)) {
            standbyId = id;
            return id;
        }
        return getDeviceUniqueID();
    }

    /**
     * Seconds since the epoch when the standby id was set; "" when none was set.
     */
    public static String getStandbyIdCrTime() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_STANDBY_ID_CR_TIME, "");
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Keeps the first characters of each token value in text and masks the rest, for logs.
     */
    public static String hideToken(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return TOKEN_PATTERN.matcher(text).replaceAll("$1$2***");
    }

    /**
     * a=1&b=2 from the bundle's string values, url-encoded.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtil.ec(TAG, "encodeUrl", e);
            }
        }
        return sb.toString();
    }

    /**
     * The pairs of a query string (or fragment), url-decoded; empty for null.
     */
    public static HashMap<String, String> decodeUrl(String s) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            return params;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LogUtil.ec(TAG, "decodeUrl", e);
            }
        }
        return params;
    }

    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }

    public static void showAlert(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }
}
