package extras

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.CommentServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

/** The extras module that SuperApp registers: binds the comment service to its implementation when injected. */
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
