/*
 * Serializable response holding message, status and a UserPhoneDataInfo payload, each nullable.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class UserPhoneDataResult : Serializable {

    var msg: String? = null
    var status: Int? = null
    var data: UserPhoneDataInfo? = null

}
