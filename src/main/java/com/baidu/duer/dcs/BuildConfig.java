package com.baidu.duer.dcs;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.baidu.duer.dcs";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "3.10.0.1-5459";
    public static final String COMMIT_ID = "b514651";

    public static final int logPrintLevel = 4;
    public static final Boolean isDcsApk = false;
}
