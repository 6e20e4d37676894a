/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the common security parameters of every request (device and app ids). */
package com.iqiyi.passportsdk.request.requestbody;

import android.content.Context;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;

import java.util.HashMap;
import java.util.Map;

public class PPostBody {
    /** A new, mutable map on each call. */
    public static Map<String, String> getNetworkSecurityParams(Context context) {
        Map<String, String> map = new HashMap<>();
        IConfig config = Passport.INSTANCE.configs();
        if (config != null) {
            put(map, "agenttype", config.getAgentType());
            put(map, "ptid", config.getPtid());
            put(map, "device_id", config.getDeviceId());
            put(map, "dfp", config.getDfp());
            put(map, "app_version", config.getAppVersion());
        }
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
