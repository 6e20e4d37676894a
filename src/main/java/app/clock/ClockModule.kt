package app.clock

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.AlraVanFactory
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.annotation.module.Module

//定义module
@Module
class ClockModule : ModuleLifecycle {
    override fun onCreate(context: Context?) {
    }

    override fun onDelayCreate(context: Context?) {
    }

    /**
     * This is the only hook that does any work here: a AlraVanFactory is created and released at
     * injection. All other lifecycle hooks are empty.
     */
    override fun onInject() {
        AlraVanFactory().release()
    }

    override fun onMainActivityCreate(applicationContext: Context?) {
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun isUninstall(): Boolean {
        return false
    }

    companion object
}
