/*
 * Registers a new XiaoyuModule with the Skeleton singleton when inject is called. ModuleManager
 * finds this class by its "Module" prefix.
 */
package com.baidu.android.skeleton.gen;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.IModuleInjector;
import com.baidu.duer.superapp.xiaoyu.XiaoyuModule;

public final class Module$$show$$Injector implements IModuleInjector {

    @Override
    public void inject() {
        Skeleton.getInstance().registerModule(new XiaoyuModule());
    }
}
