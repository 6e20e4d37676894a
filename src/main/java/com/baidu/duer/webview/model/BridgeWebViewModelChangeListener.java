/*
 * Callback that receives a method string and the model that changed.
 */
package com.baidu.duer.webview.model;

public interface BridgeWebViewModelChangeListener {
    void onWebViewModelChange(String method, BridgeWebViewModel data);
}
