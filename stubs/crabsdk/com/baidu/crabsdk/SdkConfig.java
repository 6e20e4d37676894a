/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private static final String VERSION = "7.5.1";

    String appKey;
    String appName;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return VERSION;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }
}
