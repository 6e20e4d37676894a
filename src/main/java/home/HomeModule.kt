package home

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.HomeCardFactory
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * The home-feed module: registers the home cards when injected.
 */
class HomeModule : ModuleLifecycle {
    override fun onInject() {
        HomeCardFactory().register()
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
