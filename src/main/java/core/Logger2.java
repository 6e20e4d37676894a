package core;

import android.util.Log;

/**
 * The IoT SDK's log: messages at or above the level set by CONTROLLER_LOG_LEVEL (Android's priorities, 4 = info)
 * go to logcat; also its byte helpers for IR codes.
 */
public final class Logger2 {
    private static final String TAG = "BLLet";
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static int level = Log.INFO;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void info(String msg) {
        if (level <= Log.INFO) Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        if (level <= Log.ERROR) Log.e(TAG, String.valueOf(e), e);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        return toHexString(bytes);
    }
}
