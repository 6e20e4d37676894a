package feature

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.DeviceCardFactory2
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * The device-feature module that SuperApp registers: registers the second set of device cards (DeviceCardFactory2) when
 * injected.
 */
class FeatureModule : ModuleLifecycle {
    override fun onInject() {
        DeviceCardFactory2().register()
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
