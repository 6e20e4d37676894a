/*
 * Callback run by ByteAudioPlayer when its play thread ends with an empty queue.
 */
package audio;

public interface CompletionListener {
    void onCompletion();
}
