/*
 * Fixed build constants for the map module: a non-debug release build, its application id, and its
 * version name and code.
 */
package com.baidu.duer.superapp.map;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.map";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.13.0.100";
    public static final int VERSION_CODE = 41300000;
}
