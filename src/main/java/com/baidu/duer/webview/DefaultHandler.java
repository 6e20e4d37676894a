/*
 * Ignores the call's name and data, replying a fixed string when given a callback.
 */
package com.baidu.duer.webview;

public class DefaultHandler implements BridgeHandler{

    @Override
    public void handler(String handlerName, Object data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
