/* Stand-in for the RTC engine's native surface record session (com.obvovik.callback). */
package com.obvovik.callback;

import android.os.Handler;

import com.obvovik.open.call.RtcRecordFactory;

public class VideoRecordSession extends RecordSession {
    private final RtcRecordFactory.RecordStateListener stateListener;

    public VideoRecordSession(Handler handler, RtcRecordFactory.RecordStateListener stateListener, int width, int height, int requestCode) {
        super(handler, width, height, requestCode);
        this.stateListener = stateListener;
    }
}
