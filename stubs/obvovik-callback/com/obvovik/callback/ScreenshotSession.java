/* Stand-in for the RTC engine's native screenshot session (com.obvovik.callback). */
package com.obvovik.callback;

import android.os.Handler;

public class ScreenshotSession extends RecordSession {
    private final Object listener;

    public ScreenshotSession(Handler handler, Object listener, int width, int height, int requestCode) {
        super(handler, width, height, requestCode);
        this.listener = listener;
    }
}
