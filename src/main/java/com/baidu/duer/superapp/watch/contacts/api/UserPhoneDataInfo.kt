/*
 * Serializable grouping of one user with their phone states and devices, all nullable.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneDataInfo : Serializable {

    var user: UserPhoneUser? = null
    var phone: List<UserPhoneState>? = null
    var device: List<UserPhoneDevice>? = null
}
