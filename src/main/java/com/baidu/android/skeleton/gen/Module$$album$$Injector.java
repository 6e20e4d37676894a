/*
 * Registers a new AlbumModule with the Skeleton singleton when inject is called. ModuleManager
 * finds this class by its "Module" prefix.
 */
package com.baidu.android.skeleton.gen;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.IModuleInjector;
import com.baidu.duer.superapp.album.AlbumModule;

public final class Module$$album$$Injector implements IModuleInjector {

    @Override
    public void inject() {
        Skeleton.getInstance().registerModule(new AlbumModule());
    }
}
