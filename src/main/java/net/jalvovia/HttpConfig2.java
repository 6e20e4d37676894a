/*
 * Holds fixed compile-time constants: a debug switch, a log tag, and build type, flavor, version
 * code and channel values.
 */
package net.jalvovia;

public final class HttpConfig2 {
    public static final boolean DEBUG_ENABLED = true;
    public static final String LOG_TAG = "com.zhy.http.okhttp";

    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String CHANNEL = "";
}
