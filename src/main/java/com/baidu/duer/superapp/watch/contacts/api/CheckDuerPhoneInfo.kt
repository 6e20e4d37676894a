/*
 * Serializable payload with a nullable list of per-phone Duer user flags.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class CheckDuerPhoneInfo : Serializable {
    var phoneInfo: List<DuerPhoneInfo>? = null
}
