/* Stand-in for the RTC engine's native record session (com.obvovik.callback): no native encoder, so
 * a session configures, stops and releases without producing media. */
package com.obvovik.callback;

import android.os.Handler;
import android.view.Surface;

public class RecordSession {
    protected final Handler handler;
    protected final int width;
    protected final int height;
    protected final int requestCode;
    private boolean running;

    public RecordSession(Handler handler, int width, int height, int requestCode) {
        this.handler = handler;
        this.width = width;
        this.height = height;
        this.requestCode = requestCode;
    }

    public boolean configure2(int codec, int framerate) {
        running = true;
        return true;
    }

    public boolean stop(boolean kill) {
        boolean was = running;
        running = false;
        return was;
    }

    public boolean requestScreenshot() {
        return false;
    }

    public Surface getSurface2() {
        return null;
    }

    public void release() {
        running = false;
    }
}
