/* Stand-in for the Baidu T7 web kernel's factory (com.baidu.webkit.sdk.WebKitFactory): the type of the process the
 * kernel runs in, as a prefix for its files: empty in the app's main process, else the process name's suffix after
 * ':' and an underscore. */
package com.baidu.webkit.sdk;

import android.app.Application;

public final class WebKitFactory {

    private WebKitFactory() {
    }

    public static String getProcessTypeString() {
        String name = Application.getProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1) + "_";
    }
}
