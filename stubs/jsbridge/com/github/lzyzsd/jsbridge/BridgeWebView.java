/* Stand-in for the WebView JS bridge library (com.github.lzyzsd.jsbridge, not served): a WebView keeping the
 * handlers the page may call by name; calls to the page are not delivered (no bridge script runs here). */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** The handler registered under this name, or null. */
    public BridgeHandler getHandler(String name) {
        return handlers.get(name);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
    }
}
