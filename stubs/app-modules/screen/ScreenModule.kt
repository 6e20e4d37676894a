/* Stand-in for the screen-mirroring module (package screen, absent from the first commit; SuperApp registers it): binds the mirror mini-control provider when injected. */
package screen

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MirrorMiniControlServiceInit
import com.baidu.android.skeleton.module.ModuleLifecycle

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
