/*
 * Serializable payload holding nullable switch settings in the field switch_status.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class ContactSwitchInfo : Serializable {
    var switch_status: ContactSwitchStatusInfo? = null
}
