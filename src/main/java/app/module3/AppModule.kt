/*
 * Module lifecycle whose only work is in onInject, where it registers a HearingHealthCardFactory
 * and then an AppServiceRegistrar. Every other lifecycle callback is empty, and isUninstall always
 * returns false.
 */
package app.module3

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.HearingHealthCardFactory
import app.bootstrap.AppServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.annotation.module.Module

@Module
class AppModule : ModuleLifecycle {
    override fun onInject() {
        HearingHealthCardFactory().register()

        AppServiceRegistrar().register()
    }

    override fun onCreate(context: Context?) {}

    override fun onDelayCreate(context: Context?) {}

    override fun onMainActivityCreate(context: Context?) {}

    override fun onTerminate() {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun isUninstall(): Boolean {
        return false
    }
}
