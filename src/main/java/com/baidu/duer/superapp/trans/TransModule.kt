/*
 * Connects the trans module to app lifecycle callbacks. On injection it registers two history
 * factories, and on terminate it releases the DeviceTransManager instance. Every other callback
 * does nothing.
 */
package com.baidu.duer.superapp.trans

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.HistoryContainerFactory
import app.bootstrap.TransHistoryCardFactory
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * @description lifecycle类其相应方法在生命周期方法回调，你可以通过这个类拓展应用的
 * 生命周期
 */
@Module
 open class TransModule : ModuleLifecycle {

    override fun onCreate(context: Context?) {

    }

    override fun onDelayCreate(context: Context?) {

    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onMainActivityCreate(context: Context?) {

    }

    /**
     * Each call creates and registers a new instance of each factory.
     */
    override fun onInject() {
        TransHistoryCardFactory().register()
        HistoryContainerFactory().register()
    }

    override fun onTerminate() {
        DeviceTransManager.getInstance().release()
    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onConfigurationChanged(configuration: Configuration?) {

    }
}
