/*
 * Joins the module lifecycle only to register the equalizer provider when injection runs; every
 * other callback does nothing, and isUninstall reports false.
 */
package app.module2

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.EqualizerProviderRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.annotation.module.Module

@Module
class AppModule: ModuleLifecycle {
    override fun onCreate(context: Context?) {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
    override fun onMainActivityCreate(context: Context?) {}
    override fun onConfigurationChanged(newConfig: Configuration?) {}
    override fun onDelayCreate(context: Context?) {}
    override fun onTerminate() {}
    override fun isUninstall(): Boolean {
        return false
    }

    override fun onInject() {
        // Each onInject call creates a new registrar, so register is called again if injection
        // runs more than once.
        val app = EqualizerProviderRegistrar()
        app.register()
    }
}
