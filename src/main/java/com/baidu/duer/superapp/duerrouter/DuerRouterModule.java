/*
 * Hooks the duerrouter module into the skeleton module lifecycle. Its one piece of work is
 * registering providers when onInject runs. Every other callback is empty, and isUninstall reports
 * the module as installed.
 */
package com.baidu.duer.superapp.duerrouter;

import android.content.Context;
import android.content.res.Configuration;

import app.bootstrap.DuerRouterProviderRegistrar;

import com.baidu.android.skeleton.annotation.module.Module;

import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class DuerRouterModule implements ModuleLifecycle {
    @Override
    public void onInject() {
        // A new registrar is built on each onInject call, so each call runs register() again.
        DuerRouterProviderRegistrar registrar = new DuerRouterProviderRegistrar();
        registrar.register();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public boolean isUninstall() {
        // Always false, so this module never reports itself as uninstalled.
        return false;
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
