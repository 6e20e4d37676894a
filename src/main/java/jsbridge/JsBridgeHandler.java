package jsbridge;

/**
 * What a handler name registered on the bridge web view runs when the page calls it, with the call's data and the
 * callback that answers the page.
 */
public interface JsBridgeHandler {
    void onJsCall(String type, Object data, JsCallback callback);
}
