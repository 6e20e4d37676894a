/*
 * Implements CaptureProvider as a Skeleton service, and most calls are handed to CaptureHelper.
 * Capture mode, video info and monitor introduction come from CaptureHelper fetches. The cached
 * variants read the captureMode or videoInfo values that CaptureHelper holds.
 * registerCaptureSettings first asks DeviceBindApi for device info, and it opens the settings
 * route only when that callback reports true.
 */
package com.baidu.duer.superapp.capture.service

import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo

import app.config8.UnicomBindApi as DeviceBindApi
import app.prefs2.CaptureProvider
import router.Router2

@Service(
    declare = CaptureProvider::class
)
class CaptureProviderImpl : CaptureProvider {
    override fun getCaptureMode(clientId: String, deviceId: String, useCache: Boolean): CaptureMode? {
        return if (useCache) {
            // With useCache true, a fetch still happens whenever CaptureHelper.captureMode is
            // null, so this path can return a freshly fetched mode.
            CaptureHelper.captureMode ?: CaptureHelper.fetchCaptureMode(clientId, deviceId)
        } else CaptureHelper.fetchCaptureMode(clientId, deviceId)

    }

    override fun registerCaptureSettings(clientId: String, deviceSn: String) {
        // If no DeviceBindApi instance is generated, the ?. call skips both the fetch and the
        // navigation, and no screen opens.
        Skeleton.getInstance().generateServiceInstance(DeviceBindApi::class.java)
            ?.fetchDeviceInfo(clientId, deviceSn) {
                if (!it) return@fetchDeviceInfo
                // The route receives deviceSn under the key device_id.
                Router2.getInstance().build("/capture/CaptureSettingActivity")
                    .withString("client_id", clientId)
                    .withString("device_id", deviceSn)
                    .navigation()
            }
    }


    override fun getCachedCaptureMode(clientId: String, deviceId: String): CaptureMode? {
        return getCaptureMode(clientId, deviceId, true)
    }

    override fun getVideoInfo(clientId: String, deviceId: String): CaptureVideoInfo? {
        return CaptureHelper.fetchVideoInfoTagged(clientId, deviceId)
    }

    override fun getMonitorIntroduction(clientId: String, deviceId: String): MonitorIntroductionInfo? {
        return CaptureHelper.fetchMonitorIntroduction(clientId, deviceId)
    }

    /**
     * Both ids are ignored and no fetch is made; this returns whatever videoInfo CaptureHelper
     * currently holds, possibly null.
     */
    override fun getVideoInfoFromCache(clientId: String, deviceId: String): CaptureVideoInfo? {
        return CaptureHelper.videoInfo
    }
}
