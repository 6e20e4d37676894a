/*
 * Serializable response envelope with optional status, message and phone-check data.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class CheckDuerPhoneResult : Serializable {
    var status: Int? = null
    var msg: String? = null
    var data: CheckDuerPhoneInfo? = null
}
