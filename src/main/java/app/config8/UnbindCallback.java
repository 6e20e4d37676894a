package app.config8;

/**
 * Told how a device's unbinding ended: whether the server unbound it, a code (0 when it did, 6 when the server
 * refused) and a message.
 */
public interface UnbindCallback {
    void onResult(boolean success, int code, String message);
}
