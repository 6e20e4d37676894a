/*
 * Hooks call transcription into the app's module lifecycle. On inject it builds a
 * CallTranscriptionServiceRegistrar and registers it, on create it only logs, and it reports
 * itself as never uninstalled; the other callbacks do nothing.
 */
package com.baidu.duer.superapp.calltranscription

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.annotation.module.Module
import app.bootstrap.CallTranscriptionServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import logging.Logger2

@Module
class CallTransModule : ModuleLifecycle {
    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    override fun onCreate(context: Context?) {
        Logger2.tag(TAG).info("CalltransModule::onCreate")
    }

    override fun onDelayCreate(context: Context?) {
    }

    /**
     * A new registrar is created on every injection, and no reference is kept after register()
     * returns.
     */
    override fun onInject() {
        val calltranscriptionServiceRegistrar = CallTranscriptionServiceRegistrar()
        calltranscriptionServiceRegistrar.register()
    }

    override fun onLowMemory() {
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onTerminate() {
    }

    override fun onTrimMemory(level: Int) {
    }

    /**
     * Always false, so this module is never reported as uninstalled.
     */
    override fun isUninstall(): Boolean {
        return false
    }

    companion object {
        const val TAG = "CalltransModule"
    }
}
