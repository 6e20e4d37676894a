/*
 * Plugs the config package into the module lifecycle: every callback is empty except onInject,
 * which registers config providers, and isUninstall always returns false.
 */
package com.baidu.duer.superapp.config

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ConfigProviderRegistrar
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class ConfigModule : ModuleLifecycle {

    override fun onCreate(applicationContext: Context?) {
    }

    override fun onMainActivityCreate(mainActivity: Context?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
    }

    override fun onInject() {
        // A new registrar is built on each call, so registration repeats if onInject runs more
        // than once.
        ConfigProviderRegistrar().register()
    }

    override fun onDelayCreate(delayExecutor: Context?) {
    }

    override fun isUninstall() = false
}
