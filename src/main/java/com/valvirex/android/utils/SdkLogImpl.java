/*
 * Bridges the app's ISdkLog logging to the native SDK through NemoSdk.invokeSdk. initSdkLog makes
 * sure the public log folder exists, then sends a JSON configuration with device, version and
 * log-file details under "initSDK". Each log call forwards the level value and the message as one
 * comma-joined string under "uilog".
 */
package com.valvirex.android.utils;

import android.log.ISdkLog;
import android.log.LogLevel;
import android.log.LogSettings;
import android.os.Build;
import android.os.Environment;

import com.valvirex.vulture.utils.JsonUtil;
import com.obvovik.NemoSdk;
import com.obvovik.SdkMpConfigType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SdkLogImpl implements ISdkLog {

    /**
     * One shared instance; the private constructor prevents others from being created.
     */
    public static SdkLogImpl INSTANCE = new SdkLogImpl();

    private SdkLogImpl() {

    }

    public static SdkLogImpl getInstance() {
        return INSTANCE;
    }

    public void initSdkLog(String swVersion) {
        String logContent = getInitSdkLogParams(swVersion);
        NemoSdk.invokeSdk("initSDK", logContent);
    }

    private String getInitSdkLogParams(String swVersion) {
        String folderPath = "";
        // The folder lies under public external storage, with a name chosen by LogSettings. It is
        // created if absent, and the same path is sent below as both the SDK folder and the debug
        // folder.
        File folder = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
        folderPath = folder.getAbsolutePath();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File logFile = new File(folder, LogSettings.getFileName());
        String logPath = logFile.getAbsolutePath();
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", "SYS_TYPE_ANDROID_APP");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("swVersion", swVersion);
        // Brand and model are joined with no separator; for example, brand "A" and model "B1" give
        // "AB1".
        params.put("deviceModel", Build.BRAND + Build.MODEL);
        params.put("logPath", logPath);
        params.put("logLevel", LogLevel.LogLevel_Close);
        params.put("mpDebugFolder", folderPath);
        params.put("sdkFolder", folderPath);
        params.put("mpConfigType", SdkMpConfigType.APP);

        return JsonUtil.toJson(params);
    }

    @Override
    public void log(LogLevel logLevel, String content) {
        // Example: a level whose value is 2, with content "hi", is sent as "2,hi".
        NemoSdk.invokeSdk("uilog", logLevel.getValue() + "," + content);
    }

}
