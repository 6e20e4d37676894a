/*
 * Registers the search card and container factories when the module is injected; every other
 * lifecycle hook here is an empty no-op.
 */
package com.baidu.duer.superapp.search

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.SearchCardFactory
import app.bootstrap.SearchContainerFactory
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class SearchModule : ModuleLifecycle {
    /**
     * Each call creates a new factory instance and registers it; the module keeps no reference to
     * either one.
     */
    override fun onInject() {
        SearchCardFactory().register()
        SearchContainerFactory().register()
    }

    override fun onCreate(context: Context) {}

    override fun onConfigurationChanged(configuration: Configuration) {}

    override fun onTrimMemory(level: Int) {}

    override fun onLowMemory() {}

    override fun onTerminate() {}

    override fun onMainActivityCreate(context: Context) {}

    override fun onDelayCreate(context: Context) {}

    override fun isUninstall() = false

}
