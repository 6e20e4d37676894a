package screen

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MirrorMiniControlServiceInit
import com.baidu.android.skeleton.module.ModuleLifecycle

/** The screen-mirroring module that SuperApp registers: binds the mirror mini-control provider when injected. */
class ScreenModule : ModuleLifecycle {
    override fun onInject() {
        MirrorMiniControlServiceInit().registerService()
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
