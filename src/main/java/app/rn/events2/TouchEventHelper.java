package app.rn.events2;

import android.view.MotionEvent;
import android.view.View;

import velrovo.TouchHandlerLookup;

public class TouchEventHelper {
  /**
   * Passes the given {@link MotionEvent} to the touch handler found for the given view.
   */
  public static void dispatchTouchEvent(View target, MotionEvent ev) {
    // The handler is looked up from the view on every call and never cached.
    TouchHandlerLookup.forView(target).handleTouchEvent(ev);
  }
}
