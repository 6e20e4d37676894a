/*
 * Fixed constants for a non-debug, non-test release build: application id, build type, version
 * code and version name.
 */
package com.baidu.duer.superapp;

/**
 * Extra build configurations.
 */
public final class BuildConfig2 {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.jalvozo.smartspeaker";
    public static final String BUILD_TYPE = "speakerRelease";

    public static final int VERSION_CODE = 41300000;
    public static final String VERSION_NAME = "4.13.0.100";
    public static final boolean TEST_BUILD = false;
}
