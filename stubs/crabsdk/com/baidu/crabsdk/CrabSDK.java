/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Entry of the crash SDK. Exceptions and events handed to it are kept (latest 100) and logged;
 * log uploads only check that the file exists.
 */
public class CrabSDK {
    private static final String TAG = "CrabSDK";
    public static final String NDK_VERSION = "-1";

    /** Failed TCP connects seen by the socket monitor. */
    public static int failTimes = 0;

    private static final List<Throwable> uploadedExceptions = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private static final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private static volatile boolean initialized;
    private static String channel;
    private static String uid;
    private static String jsAppKey;
    private static boolean debugMode;
    private static OnAnrCrashListener anrCrashListener;

    public static void init(Application application, String appKey) {
        init((Context) application, appKey);
    }

    public static void init(Context context, String appKey) {
        SdkConfig.getInstance().appKey = appKey;
        if (context != null) {
            SdkConfig.getInstance().appName = context.getPackageName();
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void uploadException(Throwable throwable) {
        if (throwable == null) return;
        synchronized (uploadedExceptions) {
            uploadedExceptions.add(throwable);
            if (uploadedExceptions.size() > 100) uploadedExceptions.remove(0);
        }
        Log.w(TAG, "uploadException", throwable);
    }

    public static List<Throwable> getUploadedExceptions() {
        return new ArrayList<>(uploadedExceptions);
    }

    public static void onEvent(String name, String content) {
        events.add(name + ": " + content);
        Log.i(TAG, "onEvent " + name + ": " + content);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** Uploads the log file in the background; the callback says whether the file could be read. */
    public static Future<?> uploadLogs(final String path, final OnUploadFilesCallback callback) {
        return uploader.submit(() -> {
            File file = path == null ? null : new File(path);
            if (callback == null) return;
            if (file != null && file.isFile() && file.canRead()) {
                callback.onSuccess();
            } else {
                callback.onFailed("file not found: " + path);
            }
        });
    }

    /** uploadLogs with the device and app description and the log id that go along with the file. */
    public static Future<?> uploadLogs(String path, OnUploadFilesCallback callback, String deviceInfo, String appVersion,
                                       String logId) {
        return uploadLogs(path, callback);
    }

    public static void stopUploadLogs(Future<?> task) {
        if (task != null) task.cancel(true);
    }

    public static void setJsAppkey(String key) {
        jsAppKey = key;
    }

    public static void jsAppLife(Map<String, String> header) {
        Log.i(TAG, "jsAppLife " + header);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static String getUid() {
        return uid;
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
        anrCrashListener = listener;
    }
}
