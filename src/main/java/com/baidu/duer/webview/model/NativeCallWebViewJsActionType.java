/*
 * Holds two action strings, for the web view's pause and resume, as public compile-time constants.
 */
package com.baidu.duer.webview.model;

/**
 * Native 调用 WebView方法action常量定义
 */

public class NativeCallWebViewJsActionType {

    /*********************  webView生命周期  ***************************/
    public static final String WEBVIEWONPAUSE = "webview_onpause";

    public static final String WEBVIEWONRESUME = "webview_onresume";

}
