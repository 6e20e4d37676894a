/*
 * Static wrappers over the orhanobut Logger that tag each line with Audio- plus the module name,
 * so module Player logs under Audio-Player.
 */
package com.baidu.duer.superapp.core.log;

public class AudioLog {

    public static final String TAG_PREFIX = "Audio-";

    public static void debug(String module, String msg) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).d(msg);
    }

    /** debug under the short name most callers use. */
    public static void d(String module, String msg) {
        debug(module, msg);
    }

    /** info under the short name some callers use. */
    public static void i(String module, String msg) {
        info(module, msg);
    }

    public static void info(String module, String msg) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).i(msg);
    }

    /**
     * The Throwable goes before the message, matching Logger's e(Throwable, String) order.
     */
    public static void error(String module, String msg, Throwable error) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).e(error, msg);
    }

    public static void verbose(String module, String msg) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).v(msg);
    }

    public static void warn(String module, String msg) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).w(msg);
    }

    /**
     * Logs at the assert level through Logger.wtf.
     */
    public static void fatal(String module, String msg) {
        com.orhanobut.logger.Logger.t(TAG_PREFIX + module).wtf(msg);
    }

}
