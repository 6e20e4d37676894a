/*
 * Registers the XiaoyuCallProvider interface with the Skeleton singleton. The implementation is
 * named by a fully qualified class-name string rather than by class reference.
 */
package com.baidu.android.skeleton.gen;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.service.IServiceInjector;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuCallProvider;

public final class Service$$show$$Injector implements IServiceInjector {

    @Override
    public void inject() {
        Skeleton.getInstance().registerService(XiaoyuCallProvider.class, "com.baidu.duer.superapp.xiaoyu.XiaoyuCallProviderImpl");
    }
}
