package app.prefs2

import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo

/**
 * The smart-capture service (capture.service.CaptureProviderImpl, registered by CaptureServiceRegistrar):
 * a show device's capture mode, its video and monitor-introduction info, and the capture settings screen.
 */
interface CaptureProvider {
    fun getCaptureMode(clientId: String, deviceId: String, useCache: Boolean): CaptureMode?

    fun registerCaptureSettings(clientId: String, deviceSn: String)

    fun getCachedCaptureMode(clientId: String, deviceId: String): CaptureMode?

    fun getVideoInfo(clientId: String, deviceId: String): CaptureVideoInfo?

    fun getMonitorIntroduction(clientId: String, deviceId: String): MonitorIntroductionInfo?

    fun getVideoInfoFromCache(clientId: String, deviceId: String): CaptureVideoInfo?
}
