/*
 * Module lifecycle hooks for vendor permissions. Injection registers the service through
 * VendorPermissionsServiceRegistrar. Creation only logs. The delayed-create hook reports the
 * current permission status through VendorPermissionsStatistics. The remaining hooks do nothing,
 * and the module never reports itself as uninstalled.
 */
package app.permissions

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.VendorPermissionsServiceRegistrar
import logging.Logger
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.annotation.module.Module

@Module
class VendorPermissionsModule : ModuleLifecycle {
    override fun onCreate(context: Context?) {
        Logger.tag(VendorPermissionsConstants.TAG).log("onCreate")
    }

    override fun onDelayCreate(context: Context?) {
        Logger.tag(VendorPermissionsConstants.TAG).log("onDelayCreate")
        // The context is passed on as is; when it is null, recordPermissionsStatus returns without
        // reporting.
        VendorPermissionsStatistics.recordPermissionsStatus(context)
    }

    override fun onInject() {
        VendorPermissionsServiceRegistrar().register()
    }

    override fun onMainActivityCreate(applicationContext: Context?) {}

    override fun onTerminate() {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    override fun onConfigurationChanged(newConfig: Configuration?) {}


    override fun isUninstall(): Boolean {
        return false
    }
}
