/*
 * Singleton sink that installs itself as the shared handler's output when it is created. Until
 * enableUiLog is called, it forwards to the default java.util.logging sink; afterwards it sends
 * "level,message" strings to the native UI log.
 */
package com.obvovik.log;

import android.text.TextUtils;

import com.obvovik.NemoSdk;

class UiLogSink implements LogOutput {
    public static final UiLogSink INSTANCE = new UiLogSink();

    private final LogOutput delegate;
    private boolean enabled;

    private UiLogSink() {
        this.delegate = JavaLogHandler.defaultSink;
        this.enabled = false;
        LoggerFactory.setSink(this);
    }

    public synchronized void enableUiLog() {
        enabled = true;
    }

    @Override
    public synchronized void write(LogLevel logLevel, String message) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Once enabled, messages go to the native UI log instead of java.util.logging
        if (enabled) {
            NemoSdk.invokeSdk("uilog", logLevel.getValue() + "," + message);
        } else {
            delegate.write(logLevel, message);
        }
    }
}
