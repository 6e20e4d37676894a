/* Stand-in for the app's default bridge handler bridge.BtStateEvent (renamed; package absent from the first commit):
 * runs a page message that names no handler. The app registers no default action, so such a message is logged and
 * answered with nothing. */
package bridge;

import android.util.Log;

import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;

public class BtStateEvent implements JsBridgeHandler {
    @Override
    public void onJsCall(String type, Object data, JsCallback callback) {
        Log.d("BridgeWebView", "message without handler: " + data);
    }
}
