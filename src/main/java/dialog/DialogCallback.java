package dialog;

/**
 * Told of the volume the server's responses set.
 */
public interface DialogCallback {
    void onVolume(int volume, int muted);
}
