/*
 * A routed service through which callers register one connection listener and one log-upload
 * listener.
 */
package com.obvovik.ui;

import com.obvovik.handler.RoutedService;
import com.obvovik.open.RtcConnectionListener;
import com.obvovik.open.RtcUploadLogListener;

public interface ListenerRegistry extends RoutedService {
    void registerConnectionListener(RtcConnectionListener connectionListener);
    void registerUploadLogListener(RtcUploadLogListener uploadLogListener);
}
