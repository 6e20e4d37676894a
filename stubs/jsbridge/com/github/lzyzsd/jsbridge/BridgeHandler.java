/* Stand-in for the WebView JS bridge library (com.github.lzyzsd.jsbridge, not served): a handler the page calls. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
