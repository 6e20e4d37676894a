package com.baidu.duer.superapp.childmode.service

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import com.baidu.duer.superapp.service.childmode.AutoPowerEvent
import com.baidu.duer.superapp.service.childmode.ChildProtectionService
import org.greenrobot.eventbus.EventBus

/**
 * The show settings' child protection service: reads the selected device's automatic power on/off schedule, as the
 * auto power screen asks it, and posts its description as an [AutoPowerEvent] on the bus the settings screen listens
 * on.
 */
@Service(declare = ChildProtectionService::class)
class AutoPowerServiceImpl : ChildProtectionService {

    override fun startAutoPower() {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        val clientId = device?.clientId
        val deviceId = device?.sn
        // Without a device nothing is asked, so no answer would come to take the listener off again.
        if (clientId.isNullOrEmpty() || deviceId.isNullOrEmpty()) return
        ChildProtectionHelper.addView(object : ChildModeListener {
            override fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>) {
            }

            override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
                if (clientId != device.clientId || deviceId != device.sn) return
                if (uriSet.contains(ChildProtectionHelper.getSettingKey(clientId, deviceId, ENABLE_URI))
                    || uriSet.contains(ChildProtectionHelper.getSettingKey(clientId, deviceId, TIME_URI))
                ) {
                    val display = describe(clientId, deviceId)
                    ChildProtectionHelper.removeView(this)
                    EventBus.getDefault().post(AutoPowerEvent(display))
                }
            }

            override fun onSettingsUpdated(clientId: String?, deviceId: String?, settings: Map<String, UpdateResult?>) {
            }

            override fun onError(errorCode: ChildModeErrorCode) {
                // No answer comes after a failed fetch; the settings item keeps what it shows.
                ChildProtectionHelper.removeView(this)
            }
        })
        ChildProtectionHelper.loadStates(clientId, deviceId, ENABLE_URI, TIME_URI)
    }

    /**
     * Off, the power-on time alone when no power-off time is set (as the auto power screen shows "no power off"), else
     * both times.
     */
    private fun describe(clientId: String?, deviceId: String?): String {
        val context = BaseApplication.getAppContext()
        if (!ChildProtectionHelper.isAutoPowerOnEnabled(clientId, deviceId)) {
            return context.getString(R.string.childmode_auto_power_off_disable)
        }
        val time = ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)
        return if (time?.powerOffTime.isNullOrEmpty()) {
            context.getString(R.string.childmode_auto_power_power_on_only_content, time?.powerOnTime ?: "")
        } else {
            context.getString(R.string.childmode_auto_power_content, time?.powerOnTime ?: "", time?.powerOffTime)
        }
    }

    companion object {
        private const val ENABLE_URI = "duershow://settings/child_protect/auto_power_on_off/enable"
        private const val TIME_URI = "duershow://settings/child_protect/auto_power_on_off/time"
    }
}
