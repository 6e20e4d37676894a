package component

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.DialogContainerFactory
import app.bootstrap.EmptyContainerFactory
import com.baidu.android.skeleton.module.ModuleLifecycle

/** The UI-component module that SuperApp registers: registers the dialog and empty containers when injected. */
class ComponentModule : ModuleLifecycle {
    override fun onInject() {
        DialogContainerFactory().register()
        EmptyContainerFactory().register()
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
