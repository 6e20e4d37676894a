package toolkit

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.module.ModuleLifecycle

/** The toolkit module that SuperApp registers; it has no registrations of its own. */
class ToolkitModule : ModuleLifecycle {
    override fun onInject() {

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
