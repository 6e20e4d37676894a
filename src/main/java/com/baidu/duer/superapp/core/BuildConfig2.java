/*
 * Holds fixed build constants as compile-time static finals, so a new build type or version means
 * editing these literals by hand.
 */
package com.baidu.duer.superapp.core;

/**
 * 请设置这些配置的值：
 * VERSION_CODE：版本code
 * VERSION_NAME：版本名称
 * DEBUG：是否是debug状态
 * BUILD_TYPE：打包的构建类型
 */
public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.baidu.duer.superapp.core";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 41300000;
    public static final String VERSION_NAME = "4.13.0.100";
}
