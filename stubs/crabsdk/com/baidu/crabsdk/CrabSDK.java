/* Stand-in for Baidu's crash-report SDK (com.baidu.crabsdk): there is no report server in this build. Settings
 * are kept, exceptions and events are written to the log, and a log upload is answered on a background thread
 * with a failure. */
package com.baidu.crabsdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class CrabSDK {
    private static final String TAG = "CrabSDK";
    public static final String NDK_VERSION = "0";
    /** Failed socket connections the network monitor counted. */
    public static int failTimes;

    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor();
    private static String appKey;
    private static String jsAppKey;
    private static String channel;
    private static String uid;
    private static boolean debugMode;
    private static OnAnrCrashListener onAnrCrashListener;

    private CrabSDK() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setJsAppkey(String key) {
        jsAppKey = key;
    }

    public static void jsAppLife(Map<String, String> header) {
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static void setCollectScreenshot(boolean collect) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setSendPrivacyInformation(boolean send) {
    }

    public static void setUploadCrashOnlyWifi(boolean onlyWifi) {
    }

    public static void setUploadLimitOfSameCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfAnrInOneday(int limit) {
    }

    public static void openNativeCrashHandlerWithSysFilter(List<String> libs) {
    }

    public static void setOnAnrCrashListener(OnAnrCrashListener listener) {
        onAnrCrashListener = listener;
    }

    public static void uploadException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void onEvent(String name, String detail) {
        Log.i(TAG, name + ": " + detail);
    }

    public static Future<?> uploadLogs(String path, final OnUploadFilesCallback callback, String deviceInfo,
                                       String appVersion, String logFile) {
        return UPLOADS.submit(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed("log upload service unavailable");
                }
            }
        });
    }

    public static void stopUploadLogs(Future<?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }
}
