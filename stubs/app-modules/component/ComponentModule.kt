/* Stand-in for the UI-component module (package component, absent from the first commit; SuperApp registers it): registers the dialog and empty containers when injected. */
package component

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.DialogContainerFactory
import app.bootstrap.EmptyContainerFactory
import com.baidu.android.skeleton.module.ModuleLifecycle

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
