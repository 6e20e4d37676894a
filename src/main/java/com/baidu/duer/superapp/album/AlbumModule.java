/*
 * Registers the album feature as a skeleton module and implements every ModuleLifecycle callback
 * as a no-op, so the module adds no startup, memory or configuration behaviour of its own.
 */
package com.baidu.duer.superapp.album;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class AlbumModule implements ModuleLifecycle {

    @Override
    public void onInject() {

    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    /**
     * Always answers false, so the module is never reported as uninstalled.
     */
    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
