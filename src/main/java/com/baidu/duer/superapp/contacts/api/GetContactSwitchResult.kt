/*
 * Serializable response with message, status and switch data, each null until populated.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class GetContactSwitchResult : Serializable {

    var msg: String? = null
    var status: Int? = null
    var data: ContactSwitchInfo? = null

}
