/*
 * Registered through the @Service annotation as the SmartHomeProvider implementation, it passes
 * each registered callback to a new ThirdAppHelper's getAppProbeInfo.
 */
package com.baidu.duer.superapp.smarthome.service

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.smarthome.ThirdAppHelper
import app.smarthome.ProbeInfoCallback
import app.smarthome.SmartHomeProvider

@Service(declare = SmartHomeProvider::class)
class SmartHomeProviderImpl : SmartHomeProvider {

    override fun registerCallback(callback: ProbeInfoCallback) {
        ThirdAppHelper().getAppProbeInfo(callback)
    }
}
