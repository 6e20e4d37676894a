/* Stand-in for the RTC engine's native surface record session (com.obvovik.callback). */
package com.obvovik.callback;

import android.os.Handler;

public class VideoRecordSession extends RecordSession {
    private final Object stateListener;

    public VideoRecordSession(Handler handler, Object stateListener, int width, int height, int requestCode) {
        super(handler, width, height, requestCode);
        this.stateListener = stateListener;
    }
}
