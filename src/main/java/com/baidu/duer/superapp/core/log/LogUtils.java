package com.baidu.duer.superapp.core.log;

import android.util.Log;

/**
 * One-line debug logging under the caller's tag.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
