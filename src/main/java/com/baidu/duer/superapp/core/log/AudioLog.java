package com.baidu.duer.superapp.core.log;

public class AudioLog {

    /**
     * Every tag gets this prefix, so module "Player" logs under "Audio-Player".
     */
    public static final String TAG_PREFIX = "Audio-";

    public static void debug(String module, String msg) {
        qw0.j_2.k(TAG_PREFIX + module).d(msg);
    }

    public static void info(String module, String msg) {
        qw0.j_2.k(TAG_PREFIX + module).h(msg);
    }

    /**
     * This is the only method here that passes a throwable along with the message.
     */
    public static void error(String module, String msg, Throwable error) {
        qw0.j_2.k(TAG_PREFIX + module).j(error, msg);
    }

    public static void verbose(String module, String msg) {
        qw0.j_2.k(TAG_PREFIX + module).e(msg);
    }

    public static void warn(String module, String msg) {
        qw0.j_2.k(TAG_PREFIX + module).l(msg);
    }

    public static void fatal(String module, String msg) {
        qw0.j_2.k(TAG_PREFIX + module).m(msg);
    }

}
