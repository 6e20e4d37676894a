/*
 * Module lifecycle hook whose only work is registering smart-home services when the framework
 * injects the module. Every other lifecycle callback is empty, and isUninstall reports false.
 */
package com.baidu.duer.superapp.smarthome

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.annotation.module.Module
import app.bootstrap.SmartHomeServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class SmartHomeModule : ModuleLifecycle {
    override fun onInject() {
        // A new registrar is built on each onInject call, and no reference to it is kept.
        SmartHomeServiceRegistrar().register()
    }

    override fun onCreate(arg0: Context?) {
    }

    override fun onMainActivityCreate(arg0: Context?) {
    }

    override fun onDelayCreate(arg0: Context?) {
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun isUninstall(): Boolean {
        return false
    }

}
