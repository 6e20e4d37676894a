/*
 * Location of a device, holding only a city that is null until set.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class UserPhoneDeviceLocation : Serializable {
    var city: String? = null
}
