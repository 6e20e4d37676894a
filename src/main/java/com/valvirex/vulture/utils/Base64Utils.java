package com.valvirex.vulture.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of the call SDK (names, statistics) back to UTF-8 text.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** The decoded text, or defaultValue when text is null or not Base64. */
    public static String decode(String text, String defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
