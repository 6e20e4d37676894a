/* Stand-in for the Baidu T7 web kernel's web view factory (com.baidu.webkit.sdk.WebViewFactory): the application
 * context the kernel runs with. */
package com.baidu.webkit.sdk;

import android.content.Context;

import runtime.AppRuntime;

public final class WebViewFactory {

    private WebViewFactory() {
    }

    public static Context getContext() {
        return AppRuntime.getAppContext();
    }
}
