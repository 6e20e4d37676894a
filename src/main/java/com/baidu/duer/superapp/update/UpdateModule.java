/*
 * Plugs the update module into the skeleton module lifecycle. Most callbacks do nothing. Two carry
 * behaviour: onInject registers the update provider, and isUninstall keeps the module from being
 * uninstalled on its own.
 */
package com.baidu.duer.superapp.update;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.annotation.module.Module;

import app.bootstrap.UpdateProviderRegistrar;
import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class UpdateModule implements ModuleLifecycle {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDelayCreate(Context context) {
    }

    @Override
    public void onTerminate() {
    }

    /**
     * 本模组是否可卸载.
     * @return 如果该模块可以被单独卸载.则返回true, 否则返回false.
     */
    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onInject() {
        // A new registrar is built on every injection, so registration runs once per onInject
        // call.
        new UpdateProviderRegistrar().register();
    }
}
