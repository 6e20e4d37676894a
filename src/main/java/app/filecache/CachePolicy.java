package app.filecache;

import android.content.Context;

import util.common.NetworkUtils;

/**
 * Which age the file cache allows: the short one while the network is there to fetch fresh data, the long one
 * without it.
 */
public final class CachePolicy {
    private CachePolicy() {
    }

    public static boolean useShortMaxAge(Context context) {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
