/*
 * Wraps a scanned DlpDevice and exposes its fields as device properties. Each getter reads the
 * current dlpDevice on every call, so a replaced device shows up at once, and it yields null, an
 * empty string or false when no device is set. Assigning dlpDevice also writes its client id and
 * cuid into the inherited clientId and sn.
 */
package com.baidu.duer.superapp.core.device.bean

import com.baidu.duer.superapp.dlp.scan.DlpDevice

open class GeneralDevice : BaseDevice() {

    // Replacing the backing device also refreshes the client id and serial number
    var dlpDevice: DlpDevice? = null
        set(value) {
            field = value
            // This runs after the field is set, so the helper reads the new device. Assigning null
            // leaves the previous clientId and sn in place.
            updateClientIdAndSn()
        }

    init {
        type = "general"
        productId = null
        updateClientIdAndSn()
    }

    private fun updateClientIdAndSn() {
        if (dlpDevice != null) {
            clientId = dlpDevice!!.clientId
            // sn takes the device's cuid; the device's own sn is returned separately by
            // getSerialNumber.
            sn = dlpDevice!!.cuid
        }
    }

    override fun getName(): String {
        return dlpDevice?.name ?: ""
    }

    override fun getClientId(): String {
        return dlpDevice?.clientId ?: ""
    }

    fun getCuid(): String {
        return dlpDevice?.cuid ?: ""
    }

    fun getCircleId(): Long? {
        return dlpDevice?.circleId
    }

    fun getGroupName(): String? {
        return dlpDevice?.groupName
    }

    fun isOwner(): Boolean {
        // The flag is compared with 1, so any other value, or no device, gives false.
        return dlpDevice?.isOwner == 1
    }

    fun getDuerNumber(): String? {
        return dlpDevice?.duerNumber
    }

    fun isOnlineStatus(): Boolean? {
        return dlpDevice?.isOnlineStatus
    }

    fun getUserDeviceId(): Long? {
        return dlpDevice?.userDeviceId
    }

    fun getDeviceVersion(): String? {
        return dlpDevice?.deviceVersion
    }

    fun getDidpVersion(): String? {
        return dlpDevice?.didpVersion
    }

    fun getSerialNumber(): String? {
        return dlpDevice?.sn
    }

    fun getAvatar(): String? {
        return dlpDevice?.avatar
    }
}
