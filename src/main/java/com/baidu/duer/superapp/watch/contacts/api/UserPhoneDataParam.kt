/*
 * Serializable query parameters whose client ids and circle id are read once, at construction,
 * from the device connection manager and the current circle.
 */
package com.baidu.duer.superapp.watch.contacts.api

import app.contacts.getCurrentCircleId
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import java.io.Serializable

class UserPhoneDataParam : Serializable {
    val clientId: List<String>? = DeviceConnectionManager.getInstance().getClientIdsByType("SHOW", "LOUDSPEAKER", "WATCH", "TV", "MIRROR")
    val appType: String = "oneapp"
    val contactType: String = "mergeContact"
    val circleId: Long = getCurrentCircleId()
}
