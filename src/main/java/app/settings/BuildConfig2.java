/*
 * Fixed build constants: a debug flag that is off, the application id, the build type and version
 * values.
 */
package app.settings;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.business.settings";
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 41300000;
    public static final String VERSION_NAME = "4.13.0.100";
}
