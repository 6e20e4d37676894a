/*
 * Compile-time constants for a release build with debug turned off, plus its application id and
 * version identifiers.
 */
package app.passport;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.user";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.13.0.100";
    public static final int VERSION_CODE = 41300000;
}
