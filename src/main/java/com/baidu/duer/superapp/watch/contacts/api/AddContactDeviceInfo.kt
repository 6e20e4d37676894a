/*
 * Serializable selectable device entry; isSelected starts false and duerNumber starts 0.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class AddContactDeviceInfo : Serializable {
    var deviceName: String? = null
    var duerNumber: Long = 0
    var thumbUrl: String? = null
    var isSelected: Boolean = false
}
