package com.obvovik.whiteboard;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obvovik.whiteboard";
    public static final boolean ENABLE_LOGGING = false;

}
