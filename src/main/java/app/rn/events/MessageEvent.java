/*
 * Sends a string from native code to a React view as a topMessage event, with coalescing off so
 * each message is delivered separately.
 */
package app.rn.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.rn.events2.Event2;

public class MessageEvent extends Event2<MessageEvent> {
    public static final String EVENT_NAME = "topMessage";

    public final String message;

    public MessageEvent(int viewTag, String message) {
        super(viewTag);
        this.message = message;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The map is built only at dispatch time, not in the constructor, and wraps the message
        // under the data key.
        WritableMap payload = Arguments.createMap();
        payload.putString("data", message);
        rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, payload);
    }
}
