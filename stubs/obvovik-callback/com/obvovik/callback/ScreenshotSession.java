/* Stand-in for the RTC engine's native screenshot session (com.obvovik.callback). */
package com.obvovik.callback;

import android.os.Handler;

import com.obvovik.open.call.RtcRecordFactory;

public class ScreenshotSession extends RecordSession {
    private final RtcRecordFactory.ScreenshotListener listener;

    public ScreenshotSession(Handler handler, RtcRecordFactory.ScreenshotListener listener, int width, int height, int requestCode) {
        super(handler, width, height, requestCode);
        this.listener = listener;
    }
}
