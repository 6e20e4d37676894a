package com.baidu.duer.superapp.member

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.CircleServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * The family-circle module: binds the circle provider to its implementation when injected.
 */
class MemberModule : ModuleLifecycle {
    override fun onInject() {
        CircleServiceRegistrar().init()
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
