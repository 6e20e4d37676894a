package com.baidu.duer.superapp.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * 日志门面。客户端日志工具类，可以进行日志输出。
 */
public class Logger2 {

    /**
     * The Constant LEVEL_VERBOSE.
     */
    private static final int LEVEL_VERBOSE = Log.VERBOSE;

    /**
     * The Constant LEVEL_DEBUG.
     */
    private static final int LEVEL_DEBUG = Log.DEBUG;

    /**
     * The Constant LEVEL_INFO.
     */
    private static final int LEVEL_INFO = Log.INFO;

    /**
     * The Constant LEVEL_WARN.
     */
    private static final int LEVEL_WARN = Log.WARN;

    /**
     * The Constant LEVEL_ERROR.
     */
    private static final int LEVEL_ERROR = Log.ERROR;

    /**
     * 将日志分发给各日志输出器
     *
     * @param logLevel 日志等级
     * @param tag      日志标签
     * @param msg      日志消息
     */
    private static void dispatch(int logLevel, String tag, String msg) {
        // Null or empty messages are replaced, so every logger receives a non-empty string.
        if (TextUtils.isEmpty(msg)) {
            msg = "Empty/NULL log message";
        }

        // Works on a copy of LogManager's list; an empty list drops the message. Only loggers
        // whose b returns true for this level and tag receive it.
        List<com.orhanobut.logger.LogAdapter> loggerList = LogManager.getInstance().getLoggers();
        if (loggerList.size() > 0) {
            for (com.orhanobut.logger.LogAdapter logger : loggerList) {
                if (logger.isLoggable(logLevel, tag)) {
                    logger.log(logLevel, tag, msg);
                }
            }
        }
    }

    /**
     * Debug.
     *
     * @param tag tag
     * @param msg 日志消息
     */
    public static void debug(final String tag, final String msg) {
        dispatch(LEVEL_DEBUG, tag, msg);
    }

    /**
     * Error.
     *
     * @param tag tag
     * @param msg 日志消息
     */
    public static void error(final String tag, final String msg) {
        dispatch(LEVEL_ERROR, tag, msg);
    }

    /**
     * Info.
     *
     * @param tag tag
     * @param msg 日志消息
     */
    public static void info(final String tag, final String msg) {
        dispatch(LEVEL_INFO, tag, msg);
    }

    /**
     * Verbose.
     *
     * @param tag tag
     * @param msg 日志消息
     */
    public static void verbose(final String tag, final String msg) {
        dispatch(LEVEL_VERBOSE, tag, msg);
    }

    /**
     * Warn.
     *
     * @param tag tag
     * @param msg 日志消息
     */
    public static void warn(final String tag, final String msg) {
        dispatch(LEVEL_WARN, tag, msg);
    }
}
