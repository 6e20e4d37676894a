/*
 * React Native "topChange" event for a slider's value that carries the value and the fromUser
 * flag; dispatch sends a map of view tag, value and flag through RCTEventEmitter. Unlike
 * SlidingCompleteEvent, it does not override canCoalesce, so merging follows whatever Event2
 * decides.
 */
package app.slider.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.rn.events2.Event2;

public class SlidingValueEvent extends Event2<SlidingValueEvent> {

    public static final String TOP_CHANGE_EVENT_NAME = "topChange";
    public final double value;
    public final boolean fromUser;

    public SlidingValueEvent(int viewTag, double value, boolean fromUser) {
        super(viewTag);
        this.value = value;
        this.fromUser = fromUser;
    }

    public final WritableMap toEventMap() {
        WritableMap map = Arguments.createMap();
        // For view tag 7, value 0.25 and fromUser true, the map is {target: 7, value: 0.25,
        // fromUser: true}.
        map.putInt("target", getViewTag());
        map.putDouble("value", getValue());
        map.putBoolean("fromUser", isFromUser());
        return map;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), toEventMap());
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public String getEventName() {
        return TOP_CHANGE_EVENT_NAME;
    }

    public double getValue() {
        return value;
    }

    public boolean isFromUser() {
        return fromUser;
    }
}
