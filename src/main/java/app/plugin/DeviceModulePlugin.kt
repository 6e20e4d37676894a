/*
 * Connects the module to the host module lifecycle. Only onInject does any work: it creates a
 * MallCardFactory and calls inject on it. Every other hook is a no-op.
 */
package app.plugin

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MallCardFactory
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * Bootstraps module-level dependencies for the app module.
 */
class DeviceModulePlugin : ModuleLifecycle {
    override fun onInject() {
        MallCardFactory().inject()
    }

    override fun onCreate(context: Context?) = Unit

    override fun onDelayCreate(context: Context?) = Unit

    override fun onMainActivityCreate(context: Context?) = Unit

    override fun onLowMemory() = Unit

    override fun onTrimMemory(level: Int) = Unit

    override fun onTerminate() = Unit

    override fun onConfigurationChanged(newConfig: Configuration?) = Unit

    /**
     * Returns false in every case, so the module never reports itself as uninstalled.
     */
    override fun isUninstall(): Boolean = false
}
