/*
 * Serializable switch settings; auto upload defaults off, both visibility flags default on.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class ContactSwitchStatusInfo : Serializable {
    var autoUploadDuerPhone: Boolean = false
    var showFamilyMembers: Boolean = true
    var showMyDevices: Boolean = true
}
