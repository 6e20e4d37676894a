/*
 * Response envelope for setting switches: nullable status, result payload and message.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class SetContactSwitchResult : Serializable {
    var status: Int? = null
    var data: SetContactSwitchInfo? = null
    var msg: String? = null
}
