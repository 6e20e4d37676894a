/* Stand-in for the Baidu ad SDK's web runtime (com.baidu.nadcore.webview.ioc.AdWebRuntime): the host's web-view init
 * hook, looked up in the service registry (EMPTY when none is registered); the Baidu web kernel is not here. */
package com.baidu.nadcore.webview.ioc;

import service.ServiceManager;

public final class AdWebRuntime {
    private static volatile IWebViewInitManager sInitManager;

    private AdWebRuntime() {
    }

    public static IWebViewInitManager webViewInitManager() {
        if (sInitManager == null) {
            synchronized (AdWebRuntime.class) {
                if (sInitManager == null) {
                    Object service = ServiceManager.getService(IWebViewInitManager.SERVICE_REFERENCE);
                    sInitManager = service instanceof IWebViewInitManager
                            ? (IWebViewInitManager) service : IWebViewInitManager.EMPTY;
                }
            }
        }
        return sInitManager;
    }

    public static boolean useBdKernel() {
        return false;
    }
}
