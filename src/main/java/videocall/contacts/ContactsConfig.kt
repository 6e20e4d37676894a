/*
 * Holds the switch-name keys shared by the contact settings calls, plus a helper that reads the
 * circle id of the currently selected device.
 */
package videocall.contacts

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice

const val SHOW_MY_DEVICES = "showMyDevices"
const val SHOW_FAMILY_MEMBERS = "showFamilyMembers"
const val AUTO_UPLOAD_DUER_PHONE = "autoUploadDuerPhone"

fun getCurrentCircleId(): Long {
    val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
    // Returns 0 when no device is selected, when the device is not a GeneralDevice, or when its
    // circle id is null.
    return if (selectedDevice is GeneralDevice) {
        selectedDevice.getCircleId() ?: 0
    } else 0
}
