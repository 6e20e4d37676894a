/*
 * Listener handed each PlaybackBuffer through its onBuffer method.
 */
package playback;

public interface PlaybackListener {
    void onBuffer(PlaybackBuffer buffer);
}
