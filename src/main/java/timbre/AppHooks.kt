/*
 * Registers the timbre services through TimbreServiceRegistrar when the module is injected. Every
 * other lifecycle callback does nothing.
 */
package timbre

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.TimbreServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

class AppHooks : ModuleLifecycle {
  override fun onInject() {
    TimbreServiceRegistrar().register()
  }

  override fun onCreate(context: Context?) {}
  override fun onDelayCreate(context: Context?) {}
  override fun onTerminate() {}
  override fun onLowMemory() {}
  override fun onTrimMemory(level: Int) {}
  override fun onConfigurationChanged(newConfig: Configuration?) {}
  override fun onMainActivityCreate(activity: Context?) {}
  /**
   * Always reports that the module is not uninstalled.
   */
  override fun isUninstall(): Boolean = false
}
