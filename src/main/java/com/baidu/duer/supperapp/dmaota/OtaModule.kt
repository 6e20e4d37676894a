/*
 * Plugs the OTA feature into the app skeleton's module lifecycle. Every hook is empty except
 * onDelayCreate, which releases the XbuSdkHelper singleton's SDK, and isUninstall, which returns
 * false.
 */
package com.baidu.duer.supperapp.dmaota

import android.content.Context
import android.content.res.Configuration

import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper

import com.baidu.android.skeleton.module.ModuleLifecycle

@Module
class OtaModule : ModuleLifecycle {
    override fun onInject() {
    }

    override fun onCreate(context: Context?) {
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun isUninstall() = false

    /**
     * Only lifecycle hook with an effect.
     */
    override fun onDelayCreate(context: Context?) {
        XbuSdkHelper.getInstance().releaseSdk()
    }
}
