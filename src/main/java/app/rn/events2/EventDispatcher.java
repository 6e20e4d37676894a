package app.rn.events2;

/**
 * Listener for dispatched events.
 */
public interface EventDispatcher {

  /**
   * Called when an Event2 is dispatched.
   */
  void onEventDispatch(Event2 event);
}
