/*
 * Module lifecycle whose only work is registering community services in onInject; every other hook
 * is empty and isUninstall always returns false.
 */
package app.module

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.CommunityServiceRegistrar
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class InjectionModule : ModuleLifecycle {

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onCreate(context: Context?) {
    }

    override fun onDelayCreate(context: Context?) {
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onTrimMemory(i: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    override fun onTerminate() {
    }

    /**
     * Each call builds a new registrar and registers again.
     */
    override fun onInject() {
        CommunityServiceRegistrar().register()
    }
}
