/*
 * Serializable device record with optional name and thumbnail, number defaulting to 0.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class AddContactApplicantDeviceInfo : Serializable {
    var deviceName: String? = null
    var thumbUrl: String? = null
    var duerNumber: Long = 0
}
