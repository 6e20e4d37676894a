/*
 * Compile-time build constants for this module's release variant: debug off, application id, build
 * type, version name and code.
 */
package com.baidu.duer.superapp.dma.setting;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.dma.setting";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "4.13.0.100";
    public static final int VERSION_CODE = 41300000;
}
