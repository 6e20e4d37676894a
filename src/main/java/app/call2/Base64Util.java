package app.call2;

import android.util.Base64;

/**
 * Base64 text of a byte array, with android.util.Base64's flags (0 = DEFAULT, 2 = NO_WRAP).
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
