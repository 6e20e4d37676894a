/*
 * Serializable phone-line state; openStatus starts at 0 and the other fields start null.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class UserPhoneState : Serializable {
    var openStatus: Int = 0
    var provider: String? = null
    var phoneNumber: String? = null
    var cuei: String? = null
}
