package app.lantarix;

/**
 * Told how a play request sent to the device ended: onComplete once the device took it, onError with the link
 * layer's code and message when it failed.
 */
public interface CompletionCallback {
    void onComplete();

    void onError(String errCode, String errMsg);
}
