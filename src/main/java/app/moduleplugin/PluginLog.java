/*
 * Sends a log line to SwanLog under one fixed tag, only when the app debug flag is on and the
 * message is neither null nor empty.
 */
package app.moduleplugin;

import android.text.TextUtils;

import swan.SwanLog;

import config.AppConfig;

public class PluginLog {
    public final static String TAG = "Module-Plugin";
    public final static boolean debugEnabled = AppConfig.DEBUG;

    public static void log(String logStr) {
        if (debugEnabled && !TextUtils.isEmpty(logStr)) {
            SwanLog.log(TAG, logStr);
        }
    }
}
