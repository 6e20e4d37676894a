/*
 * Single-method listener notified through onPause with no arguments.
 */
package playback;

public interface PauseListener {
    void onPause();
}
