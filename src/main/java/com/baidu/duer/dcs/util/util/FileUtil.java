package com.baidu.duer.dcs.util.util;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders under the app's files folder: logs, speed logs and recorded audio (pcm).
 * Each is made on first use.
 */
public class FileUtil {
    private static final String DCS_DIR = "dcs";

    public static String getDcsLogDirAbsolutePath() {
        return dir("log");
    }

    public static String getDcsSpeedLogDirAbsolutePath() {
        return dir("speedlog");
    }

    public static String getPcmDir() {
        return dir("pcm");
    }

    private static String dir(String name) {
        Context context = SystemServiceManager.getAppContext();
        File root = context == null ? new File(System.getProperty("java.io.tmpdir"), DCS_DIR)
                : new File(context.getFilesDir(), DCS_DIR);
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
