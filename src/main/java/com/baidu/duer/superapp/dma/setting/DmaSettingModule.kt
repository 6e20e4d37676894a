/*
 * Registers this module's setting card factory and provider registrar when the module framework
 * injects it. It reports itself as never uninstalled, and every other lifecycle callback does
 * nothing.
 */
package com.baidu.duer.superapp.dma.setting

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.DmaSettingProviderRegistrar
import app.bootstrap.SettingCardFactory
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class DmaSettingModule: ModuleLifecycle {
    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun isUninstall(): Boolean {
        return false
    }

    /**
     * Both registrations run on each onInject call, with the card factory first.
     */
    override fun onInject() {
        SettingCardFactory().register()
        DmaSettingProviderRegistrar().register()
    }

    override fun onCreate(context: Context) {

    }

    override fun onDelayCreate(context: Context) {

    }

    override fun onLowMemory() {

    }

    override fun onMainActivityCreate(context: Context) {

    }

    override fun onTerminate() {

    }

    override fun onTrimMemory(level: Int) {

    }
}
