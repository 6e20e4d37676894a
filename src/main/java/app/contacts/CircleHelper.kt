/*
 * Holds three string keys and looks up the circle id of the currently connected device.
 */
package app.contacts

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice

const val SHOW_MY_DEVICES = "showMyDevices"
const val SHOW_FAMILY_MEMBERS = "showFamilyMembers"
const val AUTO_UPLOAD_DUER_PHONE = "autoUploadDuerPhone"

fun getCurrentCircleId(): Long {
    val baseDevice = DeviceConnectionManager.getInstance().getCurrentDevice()
    // Any device that is not a GeneralDevice, or whose circle id is null, yields 0.
    return if (baseDevice is GeneralDevice) {
        baseDevice.getCircleId() ?: 0L
    } else {
        0
    }

}
