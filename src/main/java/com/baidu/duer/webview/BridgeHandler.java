/*
 * Handles a named bridge call with its data, replying through a CallBackFunction.
 */
package com.baidu.duer.webview;

public interface BridgeHandler {

    void handler(String handlerName, Object data, CallBackFunction function);

}
