package com.baidu.smartspeaker.xiaoduspeaker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig2 {
    /**
     * Written by the build, so hand edits are lost when it regenerates. DEBUG here is always
     * false.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.baidu.smartspeaker.xiaoduspeaker";
    public static final String BUILD_TYPE = "release";
    // Fields from default config.
    public static final int VERSION_CODE = 41300000;
    public static final String VERSION_NAME = "4.13.0.100";
}
