/* Stand-in for the app's bridge sender bridge.StatusBarUtil2 (renamed; package absent from the first commit): what a
 * bridge web view offers for sending data to the page's default handler, with or without an answer callback. */
package bridge;

import jsbridge.JsCallback;

public interface StatusBarUtil2 {
    void sendData(Object data);

    void sendData(Object data, JsCallback responseCallback);
}
