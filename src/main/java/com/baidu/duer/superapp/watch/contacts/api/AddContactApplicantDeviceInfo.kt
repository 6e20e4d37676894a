/*
 * Serializable record of a requesting device: name, number and thumbnail URL.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class AddContactApplicantDeviceInfo : Serializable {
    var deviceName: String? = null
    var duerNumber: Long = 0
    var thumbUrl: String? = null
}
