package com.baidu.duer.superapp.member

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.CircleServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import router.Router2
import router.UrlRouter

/**
 * The family-circle module: binds the circle provider to its implementation when injected; at create it registers
 * the "member" page, the family circle's main screen.
 */
class MemberModule : ModuleLifecycle {
    override fun onInject() {
        CircleServiceRegistrar().init()
    }

    override fun onCreate(context: Context) {
        UrlRouter.getInstance().register("member") { _, _, _ ->
            Router2.getInstance().build("/member/CircleMainActivity").navigation()
        }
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
