package com.valvirex.vulture.utils;

/**
 * Compatibility checks against the client version a device reports (NemoVersion.clientVersion).
 */
public final class NemoCompat {

    private NemoCompat() {
    }

    /**
     * Whether a device with this client version is too old for the app's newer call features.
     * The tree names no minimum version, so no version reads as old.
     */
    public static boolean isOldVersion(String clientVersion) {
        return false;
    }
}
