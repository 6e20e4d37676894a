/*
 * Holds one lazily created AdVideoLayerProxyFactoryImplNew; get is synchronized, so concurrent
 * first calls still create only one instance.
 */
package com.baidu.nadcore.player.iocimpl;

public class AdVideoLayerProxyFactoryImplNew_Factory {
    private static volatile AdVideoLayerProxyFactoryImplNew instance;

    private AdVideoLayerProxyFactoryImplNew_Factory() {

    }

    public synchronized static AdVideoLayerProxyFactoryImplNew get() {
        if (null == instance) {
            instance = new AdVideoLayerProxyFactoryImplNew();
        }
        return instance;
    }
}
