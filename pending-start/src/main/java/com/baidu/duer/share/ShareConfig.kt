package com.baidu.duer.share

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ShareServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * The share module: binds the share helper to its implementation when injected.
 */
class ShareConfig : ModuleLifecycle {
    override fun onInject() {
        ShareServiceRegistrar().register()
    }

    override fun onCreate(context: Context) {
    }

    override fun onDelayCreate(context: Context) {
    }

    override fun onMainActivityCreate(context: Context) {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }

    override fun onTerminate() {
    }

    override fun isUninstall(): Boolean = false
}
