/*
 * Serializable device record with name, thumbnail, number and a selection flag defaulting to
 * false.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class AddContactDeviceInfo : Serializable {
    var deviceName: String? = null
    var thumbUrl: String? = null
    var duerNumber: Long = 0
    var isSelected: Boolean = false
}
