/*
 * Module lifecycle hook whose only action is registering the TTS change service during onInject.
 * Every other callback is empty, and isUninstall always reports false.
 */
package app.lifecycle

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.TtsChangeServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

class AppLifecycle : ModuleLifecycle {

    override fun onCreate(context: Context) {
    }

    override fun onInject() {
        TtsChangeServiceRegistrar().register()
    }

    override fun onMainActivityCreate(context: Context) {
    }

    override fun onDelayCreate(context: Context) {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
    }

    override fun isUninstall(): Boolean {
        return false
    }

}
