package com.baidu.duer.webview;

import jsbridge.JsCallback;

/**
 * One call a page makes through a url (BridgeWebViewController.checkWebViewAction parses it): the handler it names,
 * its data, the url as sent, the page function that takes the answer, and, once the web view checked it, the
 * method's permission level and the page that made the call.
 */
public class WebHandlerData {

    private String handlerName;

    private Object data;

    private String scheme;

    private String callBackJs;

    private JsCallback callback;

    private int permission;

    private String url;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getCallBackJs() {
        return callBackJs;
    }

    public void setCallBackJs(String callBackJs) {
        this.callBackJs = callBackJs;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
