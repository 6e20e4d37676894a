package wear

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.FitnessCardFactory
import com.baidu.android.skeleton.module.ModuleLifecycle

/** The wearables module that SuperApp registers: registers the fitness cards when injected. */
class WearModule : ModuleLifecycle {
    override fun onInject() {
        FitnessCardFactory().register()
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
