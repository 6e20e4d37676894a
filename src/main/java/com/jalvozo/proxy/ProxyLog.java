/*
 * Passes log text to one static listener, ignoring the tag argument, and drops every message while
 * no listener is set.
 */
package com.jalvozo.proxy;

public class ProxyLog {

    public static final String LOG_TAG = "a";

    public static LogListener listener = null;

    public static void log(String tag, String message) {
        if (listener != null) {
            listener.onLog(message);
        }
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    public interface LogListener {
        void onLog(String message);
    }
}
