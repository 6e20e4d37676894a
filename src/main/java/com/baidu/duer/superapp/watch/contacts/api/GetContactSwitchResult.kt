/*
 * Response envelope for reading switch settings: status, data and message, all nullable.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class GetContactSwitchResult : Serializable {
    var status: Int? = null
    var data: ContactSwitchInfo? = null
    var msg: String? = null
}
