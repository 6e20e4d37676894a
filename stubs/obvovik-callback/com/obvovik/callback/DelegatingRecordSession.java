/* Stand-in for the RTC engine's native capturer-fed record session (com.obvovik.callback). */
package com.obvovik.callback;

import android.os.Handler;

public class DelegatingRecordSession extends RecordSession {
    public DelegatingRecordSession(Handler handler, int width, int height, int requestCode) {
        super(handler, width, height, requestCode);
    }
}
