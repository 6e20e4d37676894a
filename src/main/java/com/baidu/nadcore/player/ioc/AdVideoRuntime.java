/*
 * Exposes the ad video layer proxy factory through a static call; each call returns the one
 * instance held by AdVideoLayerProxyFactoryImplNew_Factory, which is created on first use.
 */
package com.baidu.nadcore.player.ioc;

import androidx.annotation.NonNull;

import com.baidu.nadcore.player.interfaces.IAdVideoLayerProxyFactory;
import com.baidu.nadcore.player.iocimpl.AdVideoLayerProxyFactoryImplNew_Factory;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

@Autowired
public class AdVideoRuntime {
    @Inject(force = false)
    @NonNull
    public static IAdVideoLayerProxyFactory getAdVideoLayerProxyFactory() {
        return AdVideoLayerProxyFactoryImplNew_Factory.get();
    }
}
