/* Stand-in for the extras module (package extras, absent from the first commit; SuperApp registers it): binds the comment service to its implementation when injected. */
package extras

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.CommentServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

class ExtrasModule : ModuleLifecycle {
    override fun onInject() {
        CommentServiceRegistrar().register()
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
