/*
 * Builds, once per process, the directory layout used for logs and recordings, and starts the
 * native logger once logging is enabled. init and enable may run in either order: whichever call
 * finds both the instance and the enabled flag present sends the startLogger command with the log
 * file path. All static entry points lock the class.
 */
package com.obvovik.log;

import android.content.Context;

import com.obvovik.NemoSdk;
import com.obvovik.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogManager {
    private static LogManager instance = null;

    private static boolean loggerEnabled = false;

    public final File rootDir;
    public final String rootDirPath;
    public final File filesDir;
    public final String filesDirPath;

    public final File logDir;
    public final String logFilePath;

    public final File recordingDir;
    public final String recordingDirPath;

    private LogManager(Context context, String sdkRootDirPath, String logFileName) {
        // The instance is published before the directories are created; getInstance shares the
        // class lock held by init, so it waits until construction has finished.
        instance = this;

        this.filesDir = context.getFilesDir();
        this.filesDirPath = filesDir.getAbsolutePath();

        File rootDir = null;
        // A supplied root is used only if it already exists as a writable directory; it is not
        // created here, so a missing path falls back to the files directory.
        if (sdkRootDirPath != null) {
            rootDir = new File(sdkRootDirPath);
            if (!rootDir.exists() || !rootDir.isDirectory() || !rootDir.canWrite()) {
                rootDir = null;
            }
        }

        // Fall back to the internal files directory when the given root is unusable
        this.rootDir = (rootDir == null ? filesDir : rootDir);
        this.rootDirPath = this.rootDir.getAbsolutePath();

        // Unless enable ran before init, UiLogSink is still switched off here, so these messages
        // go through java.util.logging rather than the native UI log.
        UiLogSink.INSTANCE.write(LogLevel.LogLevel_Debug, "internalRootDirPath: " + filesDirPath);
        UiLogSink.INSTANCE.write(LogLevel.LogLevel_Debug, "sdkRootDirPath: " + rootDirPath);

        {
            logDir = new File(this.rootDir, "logs");
            // A failed mkdirs is only logged; logFilePath is still computed, so the native logger
            // may be given a path inside a missing folder.
            if (!logDir.exists() && !logDir.mkdirs()) {
                UiLogSink.INSTANCE.write(LogLevel.LogLevel_Error, "create app folder fail, please check the permission settings");
            }
            File logFile = new File(logDir, logFileName);
            logFilePath = logFile.getAbsolutePath();
        }

        {
            recordingDir = new File(this.rootDir, "recording");
            String recordingPath = recordingDir.getAbsolutePath();
            if (!recordingDir.exists() && !recordingDir.mkdirs()) {
                UiLogSink.INSTANCE.write(LogLevel.LogLevel_Error, "create app folder fail, please check the permission settings");
            }
            recordingDirPath = recordingPath;
        }

        {
            // The upgrade folder always sits under the internal files directory, whatever root was
            // chosen, and no field keeps its path.
            File upgradePacketDir = new File(filesDir, "upgrade");
            if (!upgradePacketDir.exists() && !upgradePacketDir.mkdirs()) {
                UiLogSink.INSTANCE.write(LogLevel.LogLevel_Error, "create upgrade folder fail, please check the permission settings");
            }
        }
    }

    public static synchronized LogManager getInstance() {
        return instance;
    }

    public static synchronized void enable() {
        loggerEnabled = true;
        UiLogSink.INSTANCE.enableUiLog();
        if (instance != null) {
            instance.startNativeLogger();
        }
    }

    private void startNativeLogger() {
        Map<String, Object> logCfg = new HashMap<>();
        logCfg.put("logFileName", this.logFilePath);
        // Sends the configuration as JSON of the form {"logFileName":"<root>/logs/<name>"}.
        NemoSdk.invokeSdk("startLogger", JsonUtil.toString(logCfg));
    }

    public static synchronized void init(Context context, String sdkRootDirPath, String logFileName) {
        // Later calls return here, so their context, root path and file name are ignored.
        if (instance != null) {
            return;
        }

        LogManager logManager = new LogManager(context, sdkRootDirPath, logFileName);
        instance = logManager;

        if (loggerEnabled) {
            instance.startNativeLogger();
        }
    }
}
