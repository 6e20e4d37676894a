/*
 * Serializable wrapper around one optional switch-status object.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class ContactSwitchInfo : Serializable {
    var switch_status: ContactSwitchStatusInfo? = null
}
