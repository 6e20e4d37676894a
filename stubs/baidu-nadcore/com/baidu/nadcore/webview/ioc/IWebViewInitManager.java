/* Stand-in for the Baidu ad SDK's web-view init hook (com.baidu.nadcore.webview.ioc.IWebViewInitManager): the host
 * app may set the web kernel up itself; the EMPTY manager (no host hook registered) leaves it to the SDK. */
package com.baidu.nadcore.webview.ioc;

import android.content.Context;

import service.ServiceReference;

public interface IWebViewInitManager {

    ServiceReference SERVICE_REFERENCE = new ServiceReference("nad.core", "webViewInitManager");

    interface OnWebViewInitListener {
        void onInitFinished();
    }

    /** The host's init state (AdWebViewApp's INIT_STATE_*); 0 (none) when the host does not set it up. */
    int hostWebViewInit(Context context, OnWebViewInitListener listener);

    IWebViewInitManager EMPTY = new IWebViewInitManager() {
        @Override
        public int hostWebViewInit(Context context, OnWebViewInitListener listener) {
            return 0;
        }
    };
}
