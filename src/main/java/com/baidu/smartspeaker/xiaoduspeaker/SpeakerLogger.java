package com.baidu.smartspeaker.xiaoduspeaker;

import app.util5.SystemUtils;

/**
 * log never reads tag or msg, so either may be null.
 */
public class SpeakerLogger {

    public static final boolean ENABLED = true;

    public static void log(String tag, String msg) {
        // Only the debug-mode check runs here; the message itself is not printed.
        SystemUtils.isDebuggable();
    }
}
