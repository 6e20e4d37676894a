/*
 * Registers a new UserModule with the Skeleton singleton when inject is called. ModuleManager
 * finds this class by its "Module" prefix.
 */
package com.baidu.android.skeleton.gen;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.IModuleInjector;
import com.baidu.duer.superapp.user.UserModule;

public final class Module$$user$$Injector implements IModuleInjector {

    @Override
    public void inject() {
        Skeleton.getInstance().registerModule(new UserModule());
    }
}
