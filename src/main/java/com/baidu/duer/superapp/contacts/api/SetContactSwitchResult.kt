/*
 * Serializable response wrapping message, status and a SetContactSwitchInfo payload, each
 * nullable.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class SetContactSwitchResult : Serializable {

    var msg: String? = null
    var status: Int? = null
    var data: SetContactSwitchInfo? = null

}
