/*
 * React Native event named "topSlidingComplete" that carries a slider's final value; dispatch
 * packs the view tag and the value into a map and hands it to RCTEventEmitter for that view.
 */
package app.slider.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.rn.events2.Event2;

public class SlidingCompleteEvent extends Event2<SlidingCompleteEvent> {

    public static final String SLIDING_COMPLETE_EVENT_NAME = "topSlidingComplete";
    public final double value;

    @Override
    public boolean canCoalesce() {
        // Not coalescing means each queued completion event is delivered instead of being merged
        // with a later one.
        return false;
    }

    public SlidingCompleteEvent(int viewTag, double value) {
        super(viewTag);
        this.value = value;
    }

    public final WritableMap toEventMap() {
        WritableMap map = Arguments.createMap();
        // For view tag 12 and value 0.5, the map is {target: 12, value: 0.5}.
        map.putInt("target", getViewTag());
        map.putDouble("value", getValue());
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
        return SLIDING_COMPLETE_EVENT_NAME;
    }

    public double getValue() {
        return value;
    }
}
