/*
 * Serializable aggregate of one user plus phone-state and device lists, each nullable.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class UserPhoneDataInfo : Serializable {
    var user: UserPhoneUser? = null
    var phone: List<UserPhoneState>? = null
    var device: List<UserPhoneDevice>? = null
}
