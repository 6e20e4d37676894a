/* Stand-in for the status module (package status, absent from the first commit; SuperApp registers it): a module with no registrations of its own in this tree. */
package status

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.module.ModuleLifecycle

class StatusModule : ModuleLifecycle {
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
