/*
 * Event carrying a view's new content width and height, sent to JS as topContentSizeChange. It
 * inherits Event2 coalescing: every instance has key 0, and the one with the later timestamp wins.
 */
package app.rn.events2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import velrovo.PixelConverter;

/**
 * Event object to represent a change of content size.
 */
public class ContentSizeChangeEvent extends Event2<ContentSizeChangeEvent> {
  public static final String EVENT_NAME = "topContentSizeChange";

  public final int width;
  public final int height;

  public ContentSizeChangeEvent(int viewTag, int width, int height) {
    super(viewTag);
    this.width = width;
    this.height = height;
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap eventData = Arguments.createMap();
    // Sizes are stored unconverted and pass through PixelConverter only at dispatch, as doubles
    // under the keys width and height.
    eventData.putDouble("width", PixelConverter.convert(width));
    eventData.putDouble("height", PixelConverter.convert(height));

    rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, eventData);
  }
}
