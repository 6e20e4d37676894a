/*
 * Records, per numeric cache id, when a cache was last updated and how long it may live, in app
 * preferences under the key prefixes below followed by the id (for example "max_age7"). isExpired
 * compares the elapsed seconds against that age, and entries never set read as 0.
 */
package app.cache.prefs;

import storage.AppPreferences;

/**
 * A helper to determine if a cache is expired.
 */
public class CacheExpiry {

    public static final String LATEST_UPDATE_TIME_KEY = "latest_update_time";
    public static final String MAX_AGE_KEY = "max_age";

    // 最大存活时间上限（秒）
    public static final int MAX_AGE_LIMIT_SECONDS = 259200;

    public static boolean isExpired(int cacheId) {
        long latestUpdateTime = getLatestUpdateTime(cacheId);
        long maxAge = getMaxAge(cacheId);
        // The update time is treated as epoch milliseconds and the max age as seconds. With both
        // unset, the seconds since the epoch exceed 0, so the cache counts as expired.
        long timePassedSecond = (System.currentTimeMillis() - latestUpdateTime) / 1000;
        return timePassedSecond > maxAge;
    }

    public static long getLatestUpdateTime(int cacheId) {
        return AppPreferences.getPreferences()
                .getLong(LATEST_UPDATE_TIME_KEY + cacheId, 0);
    }

    public static long getMaxAge(int cacheId) {
        return AppPreferences.getPreferences()
                .getLong(MAX_AGE_KEY + cacheId, 0);
    }

    public static void setLatestUpdateTime(int cacheId, long time) {
        AppPreferences.getPreferences()
                .edit()
                .putLong(LATEST_UPDATE_TIME_KEY + cacheId, time)
                .apply();
    }

    public static void setMaxAge(int cacheId, long maxAge) {
        // 统一校验：限制最大存活时间
        if (maxAge <= 0 || maxAge >= MAX_AGE_LIMIT_SECONDS) {
            // Out-of-range ages collapse to 0. For example, 300000 is at least 259200, so 0 is
            // stored and the cache expires once more than a second has passed.
            maxAge = 0;
        }
        AppPreferences.getPreferences().edit().putLong(MAX_AGE_KEY + cacheId, maxAge).apply();
    }

}
