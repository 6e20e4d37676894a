/*
 * Serializable phone line entry with number, provider and an integer open status.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneState : Serializable {

    var cuei: String? = null
    var phoneNumber: String? = null
    var provider: String? = null
    var openStatus: Int = 0
}
