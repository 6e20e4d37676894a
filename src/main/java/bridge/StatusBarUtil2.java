package bridge;

import jsbridge.JsCallback;

/** What a bridge web view offers for sending data to the page's default handler, with or without an answer callback. */
public interface StatusBarUtil2 {
    void sendData(Object data);

    void sendData(Object data, JsCallback responseCallback);
}
