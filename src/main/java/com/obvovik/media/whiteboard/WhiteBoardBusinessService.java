/*
 * Extends the public whiteboard service with internal calls: sending a protocol message to a user
 * id, registering and unregistering handlers and message callbacks, and exposing the listener and
 * an Android Handler.
 */
package com.obvovik.media.whiteboard;

import android.os.Handler;

import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardService;

public interface WhiteBoardBusinessService extends RtcWhiteBoardService {
    String TAG = "rtc_wbv";
    /**
     * Broadcast key under which WhiteBoardContainView sends its JSON transform of scale and
     * relative offsets.
     */
    String TRANSFORM_SCALE_KEY = "_white_board_business_transform_scale_";

    String getTag();

    void sendRequest(int what, ProtocMessage message, int toUid);

    void registerHandler(WhiteBoardHandler handler);

    void registerMessageListener(MessageCallback callback);

    void unregisterHandler(WhiteBoardHandler handler);

    RtcWhiteBoardListener getListener();

    Handler getHandler();
}
