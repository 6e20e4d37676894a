/* Stand-in for the video-service TV login lib's logger (tv.landerel.androidphone.tvgloginlib, not served). */
package tv.landerel.androidphone.tvgloginlib;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "TvgLogin";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
