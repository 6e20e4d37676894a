/*
 * Exposes splash-screen control as a DetectionController service. It forwards start, callback
 * registration and enabling straight to SplashManager and keeps no state of its own.
 */
package com.baidu.duer.superapp.ad.provider

import app.ad.SplashManager
import app.callback.DetectionController
import app.callback.ResultCallback2
import com.baidu.android.skeleton.annotation.service.Service

@Service(declare = DetectionController::class)
class AdProviderImpl : DetectionController {
    override fun start() {
        SplashManager.start()
    }

    override fun setResultCallback(callback: ResultCallback2?) {
        SplashManager.setCallback(callback)
    }

    override fun setEnabled(enable: Boolean) {
        SplashManager.setEnabled(enable)
    }
}
