package bluetooth;

/**
 * Answer of the Flutter home page to a request (the best mesh connection): the page's result, or the failure code
 * and message (both empty when the page does not handle the request).
 */
public interface BtStateEvent {
    void onSuccess(Object result);

    void onFail(String code, String message);
}
