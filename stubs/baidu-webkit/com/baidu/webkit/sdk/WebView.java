/* Stand-in for the Baidu T7 web kernel's web view (com.baidu.webkit.sdk.WebView): the kernel is not here, so it is
 * the system WebView. */
package com.baidu.webkit.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
