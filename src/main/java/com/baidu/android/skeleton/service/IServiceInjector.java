package com.baidu.android.skeleton.service;

/**
 * Generated per module (com.baidu.android.skeleton.gen.Service$$name$$Injector): registers the module's service
 * implementations with Skeleton.
 */
public interface IServiceInjector {
    void inject();
}
