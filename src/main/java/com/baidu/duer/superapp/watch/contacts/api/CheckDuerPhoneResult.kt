/*
 * Response envelope for the phone check: nullable status, payload and message.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class CheckDuerPhoneResult : Serializable {
    var status: Int? = null
    var data: CheckDuerPhoneInfo? = null
    var msg: String? = null
}
