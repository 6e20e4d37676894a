/*
 * Compile-time build information for the app: a debug flag, package names, build type, flavor and
 * version values.
 */
package app.quicklogin;

/**
 * 编译信息
 */
public final class AppConstants {

    /**
     * 是否是DEBUG包
     */
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.example.app";
    /**
     * Deprecated, and holds the same value as PACKAGE_NAME.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.example.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    /**
     * {@link android.content.pm.PackageInfo}的versionName
     */
    public static final String VERSION_NAME = "1.6";
    /**
     * {@link android.content.pm.PackageInfo}的versionCode
     */
    public static final int VERSION_CODE = 16;

}
