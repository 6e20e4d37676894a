package callback;

/**
 * Told when an action on a clock row (an alarm switched on or off) has been answered, so the list
 * can be loaded again.
 */
public interface ActionCallback {
    void onComplete();
}
