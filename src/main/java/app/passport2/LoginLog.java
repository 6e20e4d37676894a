/*
 * Logging calls with empty bodies, so every message is discarded.
 */
package app.passport2;

/**
 * 日志（空实现，不输出任何内容）
 */


public class LoginLog {
    public static boolean DEBUG = false;
    public static String TAG="TvgLoginLib";

    public static void logInfo(String msg){
    }

    public static void logError(String msg){
    }
}
