/*
 * Resolves the ipdx manager service from ServiceManager on first use and caches it in a static
 * field. When the lookup returns null, IAdIpDxManager.EMPTY is used instead.
 */
package com.baidu.nadcore.ipdx;

import service.ServiceManager;

/**
 * adIpDx模块的运行时
 *
 * */
public class AdIpDxRuntime {
    private static final String TAG = "AdIpDxRuntime";

    private static IAdIpDxManager sIpdx;

    public static IAdIpDxManager manager() {
        if (sIpdx == null) {
            synchronized (AdIpDxRuntime.class) {
                if (sIpdx == null) {
                    sIpdx = (IAdIpDxManager) ServiceManager.getService(IAdIpDxManager.SERVICE_REFERENCE);
                }
                // The fallback is cached too, so a missing service is never looked up again.
                if (sIpdx == null) {
                    sIpdx = IAdIpDxManager.EMPTY;
                }
            }
        }
        return sIpdx;
    }
}
