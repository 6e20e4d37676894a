/*
 * Response wrapper holding a status, a message and nullable phone data.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneDataResult : Serializable {

    var data: UserPhoneDataInfo? = null
    var msg: String? = null
    var status: Int? = null
}
