/*
 * Looks up the experiment config and platform services through ServiceManager on first use and
 * caches them in static fields. When a lookup yields null, the interface's EMPTY object is used
 * instead, so callers never receive null.
 */
package com.baidu.nadcore.exp;

import service.ServiceManager;

public class AdExpRuntime {

    public static final boolean DEBUG = false;

    private static IExpConfig sConfigRef;
    private static IExpPlat sPlatRef;

    public static IExpConfig config() {
        if (sConfigRef == null) {
            // The second null check inside the lock stops two threads that passed the outer check
            // from both doing the lookup.
            synchronized (AdExpRuntime.class) {
                if (sConfigRef == null) {
                    sConfigRef = (IExpConfig) ServiceManager.getService(IExpConfig.SERVICE_REFERENCE);
                }
                // The EMPTY fallback is cached as well, so a missing service is not looked up
                // again.
                if (sConfigRef == null) {
                    sConfigRef = IExpConfig.EMPTY;
                }
            }
        }
        return sConfigRef;
    }

    public static IExpPlat plat() {
        if (sPlatRef == null) {
            synchronized (AdExpRuntime.class) {
                if (sPlatRef == null) {
                    sPlatRef = (IExpPlat) ServiceManager.getService(IExpPlat.SERVICE_REFERENCE);
                }
                if (sPlatRef == null) {
                    sPlatRef = IExpPlat.EMPTY;
                }
            }
        }
        return sPlatRef;
    }
}
