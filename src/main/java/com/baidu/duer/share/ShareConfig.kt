package com.baidu.duer.share

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ShareServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * The share module: binds the share helper to its implementation when injected. INSTANCE gives the WeChat app
 * id that the share service and the WeChat callback screen register with.
 */
class ShareConfig : ModuleLifecycle {
    companion object INSTANCE {
        fun getWXAppId(): String = AppConstants.APP_ID

        fun getAppId(): String = AppConstants.APP_ID

        /** The Weibo SDK's default authorisation callback page. */
        fun redirectUrl(): String = "https://api.weibo.com/oauth2/default.html"

        /** Sharing asks for no OAuth scope. */
        fun scope(): String = ""
    }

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
