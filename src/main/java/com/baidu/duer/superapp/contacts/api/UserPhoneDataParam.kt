/*
 * Serializable request body whose fields are all fixed or computed once, when the object is
 * constructed, from device connections and the current circle.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.device.DeviceConnectionManager

import java.io.Serializable

import videocall.contacts.getCurrentCircleId

class UserPhoneDataParam : Serializable {
    /**
     * Client ids that DeviceConnectionManager returns for the five listed device types; the result
     * may be null.
     */
    val clientId: List<String>? = DeviceConnectionManager.getInstance().getClientIdsByType(
        "SHOW",
        "LOUDSPEAKER",
        "WATCH",
        "TV",
        "MIRROR"
    )
    val appType: String = "oneapp"
    val contactType: String = "mergeContact"
    /**
     * Read once at construction, so a later circle change needs a new instance.
     */
    val circleId: Long = getCurrentCircleId()
}
