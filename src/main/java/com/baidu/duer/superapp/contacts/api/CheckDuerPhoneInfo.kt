/*
 * Serializable holder for an optional list of phone info entries.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class CheckDuerPhoneInfo : Serializable {
    var phoneInfo: List<DuerPhoneInfo>? = null
}
