package com.baidu.nadcore.player.utils;

/**
 * A video player logger, made by IVideoLogger.create(); BdVideoLog writes through it.
 */
public interface VideoLog {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
