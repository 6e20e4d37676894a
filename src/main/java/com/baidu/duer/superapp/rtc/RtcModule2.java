/*
 * Implements ModuleLifecycle for the rtc module. Only onInject does any work: it creates a card
 * factory, a top pop-window provider registrar and a container factory, and registers each of
 * them. Every other lifecycle callback is empty, and isUninstall reports a fixed false.
 */
package com.baidu.duer.superapp.rtc;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.baidu.android.skeleton.annotation.module.Module;

import app.bootstrap.EmptyCardFactory;
import app.bootstrap.NullContainerFactory;
import app.bootstrap.TopPopWindowProviderRegistrar;
import com.baidu.android.skeleton.module.ModuleLifecycle;

/**
 * rtc 模块
 */
@Module
public class RtcModule2 implements ModuleLifecycle {


    public RtcModule2() {
    }

    @Override
    public boolean isUninstall() {
        // No state is checked, so this returns the same answer on every call.
        return false;
    }

    @Override
    public void onInject() {

        // Each helper is only a local variable, so the module keeps no reference after register();
        // whatever lasts afterward depends on what each register() call stores.
        EmptyCardFactory rtcItems = new EmptyCardFactory();
        rtcItems.register();

        TopPopWindowProviderRegistrar rtcTopPopWindowsRegistrar = new TopPopWindowProviderRegistrar();
        rtcTopPopWindowsRegistrar.register();

        NullContainerFactory containerFactory = new NullContainerFactory();
        containerFactory.register();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }


    @Override
    public void onMainActivityCreate(Context context) {

    }

    /**
     * Any code added here runs on the main thread, as the annotation marks, so it should stay
     * short.
     */
    @MainThread
    @Override
    public void onCreate(Context context) {

    }

    /**
     * Code added here must not touch views directly, because Android views may only be changed
     * from the main thread.
     */
    @WorkerThread // 注意: 此方法在工作线程调用
    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onTerminate() {

    }
}
