/*
 * Four int permission levels for a web view, numbered 0 to 3: local, JALVOZO, BAIDU and normal.
 */
package com.baidu.duer.webview.model;

/**
 * Webview的权限级别
 *
 */

public class WebViewPermission {

    public static final int WEB_VIEW_PERMISSION_LOCAL = 0;
    public static final int WEB_VIEW_PERMISSION_JALVOZO = 1;
    public static final int WEB_VIEW_PERMISSION_BAIDU = 2;
    public static final int WEB_VIEW_PERMISSION_NORMAL = 3;

}
