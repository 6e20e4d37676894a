package device

import com.baidu.duer.superapp.core.device.bean.GeneralDevice

/**
 * Told when the user switches the rejection of calls from a stranger device (one of the contacts settings'
 * stranger device rows) on or off; reject is the state the switch shows now.
 */
interface DeviceRejectListener {
    fun onDeviceRejected(device: GeneralDevice, reject: Boolean)
}
