/*
 * Serializable result flag for a switch update, false by default.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class SetContactSwitchInfo : Serializable {
    var is_ok: Boolean = false
}
