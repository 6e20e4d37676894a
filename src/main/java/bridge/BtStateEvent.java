package bridge;

import android.util.Log;

import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;

/**
 * The bridge's default handler: runs a page message that names no handler. The app registers no default action, so such
 * a message is logged and answered with nothing.
 */
public class BtStateEvent implements JsBridgeHandler {
    @Override
    public void onJsCall(String type, Object data, JsCallback callback) {
        Log.d("BridgeWebView", "message without handler: " + data);
    }
}
