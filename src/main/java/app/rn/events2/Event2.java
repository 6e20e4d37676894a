package app.rn.events2;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import time.Clock;

/**
 * Base class for events sent to JS through an {@link RCTEventEmitter}.
 */
public abstract class Event2<T extends Event2> {
  /**
   * Shared by every subclass. Each construction takes the next id, wrapping to negative after
   * Integer.MAX_VALUE.
   */
  public static int eventCounter = 0;

  public int uniqueId = eventCounter++;

  public boolean initialized;
  public int viewTag;
  public long timestamp;

  /**
   * Leaves the event uninitialized, with viewTag and timestamp 0, until init is called.
   */
  public Event2() {
  }

  public Event2(int viewTag) {
    init(viewTag);
  }

  /**
   * Calling init on a disposed event makes it usable again with a fresh timestamp. uniqueId stays
   * unchanged.
   */
  public void init(int viewTag) {
    this.viewTag = viewTag;
    this.timestamp = Clock.now();
    this.initialized = true;
  }

  /**
   * @return whether this event can be coalesced.
   */
  public boolean canCoalesce() {
    return true;
  }

  /**
   * Coalesce the current event with the given event and return the event to use (the later one).
   */
  public T coalesce(T otherEvent) {
    // On equal timestamps this event is kept.
    return getTimestamp() >= otherEvent.getTimestamp() ? (T) this : otherEvent;
  }

  /**
   * @return the key used for coalescing this Event2 if events with the same coalescing key can be
   * coalesced
   */
  public short getCoalescingKey() {
    // Subclasses return distinct keys to keep their events apart when coalescing.
    return 0;
  }

  /**
   * @return the name to use when dispatching this Event2 to JS
   */
  public abstract String getEventName();

  /**
   * Called from {@link #dispose()}; override this to do any cleanup.
   */
  public void onDispose() {
  }

  /**
   * Sends this event through the given emitter.
   */
  public abstract void dispatch(RCTEventEmitter rctEventEmitter);

  public final void dispose() {
    // initialized is cleared before onDispose, so overrides already see the event as disposed.
    initialized = false;
    onDispose();
  }

  public final int getViewTag() {
    return viewTag;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  /**
   * Sequential id assigned when the event is constructed.
   */
  public int getUniqueID() {
    return uniqueId;
  }

  /**
   * @return whether {@link #init(int)} has been called since the last {@link #dispose()}.
   */
  public boolean isInitialized() {
    return initialized;
  }
}
