/* Stand-in for the app's web bridge handler jsbridge.JsBridgeHandler (package absent from the first commit): what a
 * handler name registered on the bridge web view runs when the page calls it, with the call's data and the callback
 * that answers the page. */
package jsbridge;

public interface JsBridgeHandler {
    void onJsCall(String type, Object data, JsCallback callback);
}
