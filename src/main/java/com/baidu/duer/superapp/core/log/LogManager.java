/*
 * Sets up the global orhanobut Logger and keeps its own adapter list, which Logger2 dispatches to.
 * init adds to Logger a console adapter active only when debuggable and an always-on file adapter
 * writing through one FileLogWriter rooted at DeviceLogUploader's base directory. It then records
 * the console adapter and a second always-on adapter using the same writer in the list returned by
 * getLoggers.
 */
package com.baidu.duer.superapp.core.log;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.util5.PrefsUtils;

import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 日志初始化。
 */
public class LogManager {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static LogManager instance;
    public static final String APP_TAG = "SuperApp";

    private List<com.orhanobut.logger.LogAdapter> loggers = new ArrayList<>(2);

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) { // 懒加载
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化日志。
     */
    public void init(final Boolean debuggable) {
        // 控制台日志配置。
        PrettyFormatStrategy consoleLogConfig = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(5)
                .tag(LogManager.APP_TAG)
                .build();
        // debuggable is unboxed here and in the fileNum check, so passing null throws
        // NullPointerException.
        com.orhanobut.logger.AndroidLogAdapter consoleLogger = new com.orhanobut.logger.AndroidLogAdapter(consoleLogConfig) {
            @Override
            public boolean isLoggable(final int logLevel, final @Nullable String tag) {
                // 日志输出开关，Debug模式打开。
                return debuggable;
            }
        };
        com.orhanobut.logger.Logger.addLogAdapter(consoleLogger);

        // Ten rotated files normally, 200 when debuggable and the debug_large_log preference is
        // true: about 2000 MiB at 10 MiB each instead of 100 MiB.
        int fileNum = 10;
        if(debuggable && PrefsUtils.getDefaultPref(BaseApplication.Companion.getApplication(),"debug_large_log",false)) {
            fileNum = 200;
        }
        // 文件日志配置。
        FileLogWriter fileWriter = new FileLogWriter(DeviceLogUploader.getInstance().getBasePath(BaseApplication.Companion.getApplication()), fileNum, 1024 * 1024 * 10);
        // fileWriter is shared with standardLogger, so both append to the same app.log through one
        // writer thread.
        FileFormatStrategy fileLogConfig = FileFormatStrategy.newBuilder()
                .tag(LogManager.APP_TAG)
                .logStrategy(fileWriter)
                .build();
        com.orhanobut.logger.AndroidLogAdapter fileLogger = new com.orhanobut.logger.AndroidLogAdapter(fileLogConfig) {
            @Override
            public boolean isLoggable(final int logLevel, final @Nullable String tag) {
                // 日志输出开关，始终开启。
                return true;
            }
        };
        com.orhanobut.logger.Logger.addLogAdapter(fileLogger);

        // 标准日志配置。
        PrettyFormatStrategy standardLogConfig = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(5)
                .logStrategy(fileWriter)
                .tag(APP_TAG)
                .build();
        // Also writes through fileWriter but with PrettyFormatStrategy's five method lines; it is
        // added only to this class's list, not to Logger.
        com.orhanobut.logger.AndroidLogAdapter standardLogger = new com.orhanobut.logger.AndroidLogAdapter(standardLogConfig) {
            @Override
            public boolean isLoggable(final int logLevel, final @Nullable String tag) {
                // 日志输出开关，默认开启。
                return true;
            }
        };
        // Logger2 dispatches only to these two; fileLogger is registered only through Logger.addLogAdapter.
        // Calling init again appends both once more, so each message would be dispatched twice.
        addLogger(consoleLogger);
        addLogger(standardLogger);
    }

    public List<com.orhanobut.logger.LogAdapter> getLoggers() {
        // Returns a copy, so a caller's iteration is unaffected by later addLogger calls.
        return new ArrayList<>(loggers);
    }

    private void addLogger(com.orhanobut.logger.LogAdapter logger) {
        loggers.add(logger);
    }
}
