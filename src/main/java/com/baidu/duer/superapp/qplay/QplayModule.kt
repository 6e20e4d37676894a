package com.baidu.duer.superapp.qplay

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.QPlayCardFactory
import app.bootstrap.QPlayContainerFactory
import app.bootstrap.QplayServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.duer.superapp.qplay.helper.TmePlatformType
import router.UrlRouter

/**
 * The QPlay music module: binds the QPlay provider and registers the QPlay cards and containers when injected; at
 * create it registers the "kugouPhoneLogin" page (the music app's login overlay that pushes, message cards and the
 * top pop-up open).
 */
class QplayModule : ModuleLifecycle {
    override fun onInject() {
        QplayServiceRegistrar().register()
        QPlayCardFactory().register()
        QPlayContainerFactory().register()
    }

    override fun onCreate(context: Context) {
        UrlRouter.getInstance().register("kugouPhoneLogin") { _, _, params ->
            TmeHandler.getInstance().openAppLogin(params?.get("sp") ?: TmePlatformType.KG.name, params?.get("from"))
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
