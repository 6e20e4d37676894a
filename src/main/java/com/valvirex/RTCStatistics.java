/*
 * Static facade over the native statistics library in StatSdk. A successful init, which validates
 * a configuration map, must come first; until then finish, both start methods and every stat
 * method return -1, and getStatId returns an empty string. The event methods call start when no
 * stat id is present, then pass a map keyed by the constants below to StatSdk.stat.
 */
package com.valvirex;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RTCStatistics {
    public static final String RTCStatisticsKeyAppId = "appID";
    public static final String RTCStatisticsKeyAppVersion = "appVer";
    public static final String RTCStatisticsKeyDebug = "debug";
    public static final String RTCStatisticsKeyEventName = "eventName";
    public static final String RTCStatisticsKeyExtension = "ext";
    public static final String RTCStatisticsKeyOsType = "os_type";
    public static final String RTCStatisticsKeyPkName = "pkName";
    public static final String RTCStatisticsKeyProductType = "product_type";
    public static final String RTCStatisticsKeyStatusCode = "errorCode";
    public static final String RTCStatisticsKeyStoragePath = "storagePath";
    /**
     * Set only at the end of a successful init; nothing resets it, so it stays true after finish.
     */
    private static boolean inited = false;

    public static final class Version {
        public String buildTime;
        public String buildVersion;
    }

    public static int finish() {
        if (!inited) {
            return -1;
        }
        return StatSdk.finish();
    }

    public static String getStatId() {
        if (!inited) {
            return "";
        }
        return StatSdk.getStatId();
    }

    /**
     * Works without init. It parses StatSdk.getVersion as JSON; on a parse failure or a missing
     * key the stack trace is printed and unset fields stay null, so if only buildVersion is
     * present, buildTime stays null.
     */
    public static Version getVersion() {
        Version version = new Version();
        try {
            JSONObject json = new JSONObject(StatSdk.getVersion());
            version.buildVersion = json.getString("buildVersion");
            version.buildTime = json.getString("buildTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Adds os_type "android" to the caller's map when that key is absent or null, so config must
     * be mutable. It throws RuntimeException for a null or empty map, then for an empty
     * storagePath, pkName, appVer or product_type, checked in that order. The storage path reaches
     * StatSdk before init, and inited becomes true only after StatSdk.init returns.
     */
    public static void init(Map<String, String> config) {
        if (config == null || config.isEmpty()) {
            throw new RuntimeException("init config is empty");
        }
        if (config.get(RTCStatisticsKeyOsType) == null) {
            config.put(RTCStatisticsKeyOsType, "android");
        }
        String storagePath = config.get(RTCStatisticsKeyStoragePath);
        if (TextUtils.isEmpty(storagePath)) {
            throw new RuntimeException("storatePath is empty");
        }
        String pkName = config.get(RTCStatisticsKeyPkName);
        if (TextUtils.isEmpty(pkName)) {
            throw new RuntimeException("pkName is empty");
        }
        String appVer = config.get(RTCStatisticsKeyAppVersion);
        if (TextUtils.isEmpty(appVer)) {
            throw new RuntimeException("appVer is empty");
        }
        String productType = config.get(RTCStatisticsKeyProductType);
        if (TextUtils.isEmpty(productType)) {
            throw new RuntimeException("product_type is empty");
        }
        StatSdk.setStoragePath(storagePath);
        StatSdk.init(config);
        inited = true;
    }

    /**
     * Delegates to the native start with an empty URL argument.
     */
    public static int start() {
        if (!inited) {
            return -1;
        }
        return StatSdk.start("");
    }

    /**
     * Returns -1 without reaching the library when not initialised, when event is null or empty,
     * or when eventName is missing or empty. Otherwise it calls start() if getStatId is empty,
     * ignoring start's result, and returns the code from StatSdk.stat.
     */
    public static int stat(Map<String, String> event) {
        if (!inited) {
            return -1;
        }
        if (event == null || event.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(event.get(RTCStatisticsKeyEventName))) {
            return -1;
        }
        if (TextUtils.isEmpty(getStatId())) {
            start();
        }
        return StatSdk.stat(event);
    }

    /**
     * Builds a fresh map with eventName and errorCode, the code written as decimal text, so code
     * -3 becomes "-3".
     */
    public static int statWithEvent(String name, int code) {
        if (!inited) {
            return -1;
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (TextUtils.isEmpty(getStatId())) {
            start();
        }
        Map<String, String> map = new HashMap<>();
        map.put(RTCStatisticsKeyEventName, name);
        map.put(RTCStatisticsKeyStatusCode, String.valueOf(code));
        return StatSdk.stat(map);
    }

    /**
     * Passes url straight to the library; only the inited check applies.
     */
    public static int start(String url) {
        if (!inited) {
            return -1;
        }
        return StatSdk.start(url);
    }

    /**
     * Extra entries are copied in after eventName and errorCode, so an extension map that has
     * either key overrides it; kYext itself is not modified.
     */
    public static int statWithEvent(String name, int code, Map<String, String> kYext) {
        if (!inited) {
            return -1;
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (TextUtils.isEmpty(getStatId())) {
            start();
        }
        Map<String, String> map = new HashMap<>();
        map.put(RTCStatisticsKeyEventName, name);
        map.put(RTCStatisticsKeyStatusCode, String.valueOf(code));
        if (kYext != null && !kYext.isEmpty()) {
            map.putAll(kYext);
        }
        return StatSdk.stat(map);
    }
}
