/*
 * Registers UserService with the Skeleton singleton against its implementation's fully qualified
 * class name, which is given as a string.
 */
package com.baidu.android.skeleton.gen;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.service.IServiceInjector;
import com.baidu.duer.superapp.service.user.UserService;

public final class Service$$user$$Injector implements IServiceInjector {

    @Override
    public void inject() {
        Skeleton.getInstance().registerService(UserService.class, "com.baidu.duer.superapp.user.UserServiceImpl");
    }
}
