package com.valvirex.vulture.utils;

/** Text shaping for the call app's toasts. */
public final class TransformationUtils {

    private TransformationUtils() {
    }

    /** The text as the toast shows it: null reads as an empty text, anything else stands as given. */
    public static String getString(String text) {
        return text == null ? "" : text;
    }
}
