/*
 * Serializable pair of a phone string and a Duer user flag.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class DuerPhoneInfo : Serializable {
    var phone: String? = null
    var isDuerUser: Boolean = false
}
