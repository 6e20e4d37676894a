/*
 * Wraps a caller-built map as a topLoadingError event for one React view. Coalescing is off, so
 * every instance is delivered, and dispatch hands that same payload object to the emitter under
 * the view tag given to the constructor.
 */
package app.rn.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.rn.events2.Event2;

public class LoadingErrorEvent extends Event2<LoadingErrorEvent> {

    public static final String EVENT_NAME = "topLoadingError";

    public WritableMap payload;


    public LoadingErrorEvent(int viewId, WritableMap payload) {
        super(viewId);
        this.payload = payload;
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
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), payload);
    }
}
