/*
 * Compile-time constants for the share module: a debug switch fixed to false, the package name,
 * build type, version code and name, and an app id.
 */
package com.baidu.duer.share;

public final class AppConstants {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.baidu.duer.share";

    //编译类型
    public static final String BUILD_TYPE = "speakerRelease";

    //版本
    public static final int VERSION_CODE = 41300000;
    public static final String VERSION_NAME = "4.13.0.100";

    public static final String APP_ID = "894811544";
}
