/*
 * Serializable payload with a single is_ok flag, false until set.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class SetContactSwitchInfo : Serializable {

    var is_ok: Boolean = false
}
