/*
 * Serializable phone entry with optional number and a user flag defaulting to false.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class DuerPhoneInfo : Serializable {
    var phone : String? = null
    var isDuerUser = false
}
