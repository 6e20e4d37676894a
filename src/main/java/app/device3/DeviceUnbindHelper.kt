/*
 * Unbinds a device from the account with the stored token and, for certain general device types,
 * then tells the device to hard reset. It also defines the unbind reasons as label/setting-key
 * pairs, plus two more setting keys. The outcome reaches the caller through
 * UnbindCallback.onResult as a success flag, a code and a message.
 */
package app.device3

import app.config8.UnbindCallback
import app.device2.sendMessage
import http.HttpCallback2
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload
import com.baidu.duer.superapp.show.ShowDeviceBindManager
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer

const val othersSettingKey = "app_setting_others"

/**
 * The list keeps this order, and the last entry reuses othersSettingKey, so any code comparing a
 * reason's key against that constant matches only this entry.
 */
val unbindReasons = arrayListOf(
    UnbindReason("不再使用该设备", "app_setting_device_no_more_used"),
    UnbindReason("设备不在显示列表(设备离线)", "app_setting_device_offline"),
    UnbindReason("设备卡顿反应慢", "app_setting_device_running_speed"),
    UnbindReason("设备内存满了", "app_setting_device_space"),
    UnbindReason("设备无法用App来控制", "app_setting_device_dlp_failed"),
    UnbindReason("设备不想让小孩使用", "app_setting_device_forbidden_children"),
    UnbindReason("其他", othersSettingKey)
)

const val boundDevicesOverThresholdKey = "app_bound_devices_over_threshold"

/**
 * A null clientId or deviceSn returns at once without invoking the callback, so the caller gets no
 * result in that case.
 */
fun unbindDevice(clientId: String?, deviceSn: String?, reason: String?, callback: UnbindCallback?) {
    if (clientId == null) {
        return
    }

    if (deviceSn == null) {
        return
    }

    // Both values are taken from the locally known device before the request starts, because the
    // success callback runs later and reads them.
    var hardReset = false
    var oldDevice: BaseDevice? = null
    DeviceConnectionManager.getInstance().findDevice(clientId, deviceSn)?.apply {
        val device = this
        oldDevice = device
        // A device with any one of these four types qualifies for a hard reset; if findDevice
        // returns null, hardReset stays false and oldDevice stays null.
        if ((device.containsType("general_speak")
                || device.containsType("general_clock")
                || device.containsType("general_third_party_speaker")
                || device.containsType("general_watch"))
        ) {
            hardReset = true;
        }
    }
    ShowDeviceBindManager.getInstance().unbindDeviceWithSToken(clientId, deviceSn, reason, true, object :
        HttpCallback2<RenderStatusPayload>() {
        override fun onSuccess(response: RenderStatusPayload?) {
            // Speakers, clocks and watches are also reset on the device side once unbound
            if (hardReset) {
                (oldDevice as? GeneralDevice)?.apply {
                    // sendMessage runs with the GeneralDevice as receiver through apply; a device
                    // of another BaseDevice subtype gets no reset, though success is still
                    // reported.
                    sendMessage(
                        ToServer(
                            Header(
                                "dlp.system_information",
                                "HardReset"
                            ),
                            Payload()
                        ),
                        null
                    )
                }
            }
            // Success is reported as code 0 whether or not a reset message was sent.
            callback?.onResult(true, 0, "OK");
        }

        override fun onFail(code: Int, e: String) {
            // Every failure becomes code 6 with a fixed message; the server's code and error text
            // are not passed on.
            callback?.onResult(false, 6, "Unbind with stoken fail")
        }
    })
}
