/*
 * Sends data to the page, optionally with a callback for its reply.
 */
package com.baidu.duer.webview;

public interface WebViewJavascriptBridge {

    void send(Object data);

    void send(Object data, CallBackFunction responseCallback);

}
