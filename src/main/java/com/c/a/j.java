package com.c.a;

import log.Logger2;

/**
 * Tag logger under a short name: j.aed(tag) is the tagged logger of log.Logger2 (d, i, ...), j.i(msg) writes an info
 * line under the app's tag.
 */
public final class j {
    private j() {
    }

    public static log.Logger.Tag aed(String tag) {
        return Logger2.tag(tag);
    }

    public static void i(String msg) {
        Logger2.i(msg);
    }
}
