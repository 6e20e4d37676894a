/*
 * Local callbacks that CallSessionManager fires when a notified call connects or disconnects.
 */
package com.obvovik.call;

import com.obvovik.handler.LocalService;

public interface CallStateListener extends LocalService {
    void onCallConnected();
    
    void onCallDisconnected();
}
