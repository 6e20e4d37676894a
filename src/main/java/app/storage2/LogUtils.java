/*
 * Callers still evaluate their arguments before each call, so any message building they do still
 * runs. TAG is not read by any method here.
 */
package app.storage2;

/**
 * Logging calls are no-ops.
 */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void logVerboseWithTag(String tag, String msg) {
    }

    public static void logVerbose(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logInfoWithTag(String tag, String msg) {
    }

    public static void logDebugWithTag(String tag, String msg) {
    }

    public static void logErrorWithTag(String tag, String msg) {
    }
}
