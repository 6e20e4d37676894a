/*
 * Serializable location of a device, holding only a nullable city.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneDeviceLocation : Serializable {
    var city: String?=null
}
