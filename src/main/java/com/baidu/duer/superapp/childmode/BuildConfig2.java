/*
 * Fixed build details for the child mode module: a release build type, debug off, the application
 * id, and the version name and code.
 */
package com.baidu.duer.superapp.childmode;

public final class BuildConfig2 {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.childmode";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.13.0.100";
    public static final int VERSION_CODE = 41300000;
}
