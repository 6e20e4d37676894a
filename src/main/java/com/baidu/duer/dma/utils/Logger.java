/*
 * Static logging front end. Each call adds the "DMA-" prefix to the tag, passes the message to
 * Logger2 at the matching level, and forwards a "level : tag : message" line to the IPrinter set
 * by setUIPrinter, if one is set. It also keeps a debug flag that is fixed once by syncIsDebug or
 * forced on by setDebugMode.
 */
package com.baidu.duer.dma.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import logging.Logger2;

public class Logger {
    private static final String TAG_PREFIX = "DMA-";

    public static void d(String tag, String msg) {
        // The prefix is applied before both the Logger2 call and the printer call, so both see the
        // same tag.
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).debug(msg);
        printer("d", tag, msg);
    }

    public static void e(String tag, String msg) {
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).error(msg);
        printer("e", tag, msg);
    }

    public static void i(String tag, String msg) {
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).info(msg);
        printer("i", tag, msg);
    }

    private static void printer(String d, String tag, String msg) {
        // Reads the field into a local once, so a concurrent setUIPrinter(null) cannot cause a
        // null dereference between the check and the call.
        IPrinter iPrinter = Logger.iPrinter;
        if (iPrinter != null) {
            String logInfo = d + " : " + tag + " : " + msg;
            iPrinter.print(logInfo);
        }
    }

    /**
     * Null means not yet decided. isDebug() treats null as false.
     */
    private static Boolean isDebug;

    private static IPrinter iPrinter;

    public static void syncIsDebug(Context context) {
        if (context == null) return;
        // Set only on the first call with a context, from the app's FLAG_DEBUGGABLE. Later calls,
        // and calls after setDebugMode, leave the flag as it is.
        if (isDebug == null) {
            isDebug = (context.getApplicationInfo() != null &&
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    public static void v(String tag, String msg) {
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).verbose(msg);
        printer("v", tag, msg);
    }

    public static void w(String tag, String msg) {
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).warn(msg);
        printer("w", tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        tag = TAG_PREFIX + tag;
        Logger2.tag(tag).error(e, msg);
        printer("e", tag, msg);
    }

    public static boolean isDebug() {
        return isDebug != null && isDebug;
    }

    public static void setDebugMode() {
        // Forces debug on. A later syncIsDebug cannot clear it because the flag is no longer null.
        isDebug = true;
    }

    public static void setUIPrinter(IPrinter iPrinter) {
        Logger.iPrinter = iPrinter;
    }
}
