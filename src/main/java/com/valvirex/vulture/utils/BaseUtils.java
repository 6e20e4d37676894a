package com.valvirex.vulture.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Null-safe conversions of the video-call code: a value that is null or does not parse gives the
 * fallback the caller passes.
 */
public final class BaseUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private BaseUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String toStr(Object o, String defaultValue) {
        return o == null ? defaultValue : String.valueOf(o);
    }

    public static long toLong(Object o, long defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? defaultValue : Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(Object o, int defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? defaultValue : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object o, double defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? defaultValue : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true" (any case) reads as true; anything else, null included, as false. */
    public static boolean getBoolean(String s) {
        return Boolean.parseBoolean(s == null ? null : s.trim());
    }

    /** The bytes as lowercase hex, two digits a byte. */
    public static String encodeHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The URL-decoded (UTF-8) string, or defaultValue when it can't be decoded. */
    public static String dencodeURL(String s, String defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** A duration in milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
