/*
 * Keeps a freshness window in SharedPreferences: a max age in seconds and a last update time that
 * is compared against the millisecond wall clock. saveConfig or the two setters write the values,
 * and isExpired reads them back.
 */
package nodes;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.superapp.core.BaseApplication;

/**
 * 配置服务控制的节点
 */
public class NodeConfigCache {

    public static final String PREFS_NAME = "updatecore_node_config";
    public static final String MAX_AGE_KEY = "max_age";
    public static final String LATEST_UPDATE_TIME_KEY = "latest_update_time";

    // 3天
    public static final long MAX_AGE_LIMIT = 3 * 24 * 3600;

    public static boolean isExpired() {
        long latestUpdateTime = getLatestUpdateTime();
        long maxAge = getMaxAge();// 单位：秒

        long currentTime = System.currentTimeMillis();
        // Converts milliseconds to whole seconds, truncated. With nothing stored, both values are
        // 0 and the result is expired. With maxAge 600 and an update 700 s ago, 700 > 600 also
        // means expired.
        long diff = (currentTime - latestUpdateTime) / 1000;
        boolean expried = diff > maxAge;
        return expried;
    }

    public static void saveConfig(long maxAge, long latestUpdateTime) {
        // Values of 0 or below, or at or above the three-day limit, become 0, so isExpired turns
        // true once a full second has passed.
        if (maxAge <= 0 || maxAge >= MAX_AGE_LIMIT) {
            maxAge = 0;
        }

        getPrefs().edit()
                .putLong(MAX_AGE_KEY, maxAge)
                .putLong(LATEST_UPDATE_TIME_KEY, latestUpdateTime)
                .apply();
    }

    public static SharedPreferences getPrefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getMaxAge() {
        return getPrefs().getLong(MAX_AGE_KEY, 0);
    }

    public static long getLatestUpdateTime() {
        return getPrefs().getLong(LATEST_UPDATE_TIME_KEY, 0);
    }

    public static void setMaxAge(long maxAge) {
        if (maxAge <= 0 || maxAge >= MAX_AGE_LIMIT) {
            maxAge = 0;
        }

        getPrefs().edit()
                .putLong(MAX_AGE_KEY, maxAge)
                .apply();
    }

    public static void setLatestUpdateTime(long latestUpdateTime) {
        getPrefs().edit()
                .putLong(LATEST_UPDATE_TIME_KEY, latestUpdateTime)
                .apply();
    }
}
