/* Stand-in for Apache HttpCore's org.apache.http.util.EncodingUtils (not on the class path; libraries.md allows a
 * one-method stand-in): bytes to a string in the named charset. */
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {
    private EncodingUtils() {
    }

    public static String getString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
