/*
 * Base listener for control sessions. onReset is called by dispatchPayload for incoming what code
 * 5.
 */
package message2;

public interface SessionListener {
    void onReset();
}
