/*
 * Three serializable flags: the first two default to true, and autoUploadDuerPhone defaults to
 * false.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class ContactSwitchStatusInfo : Serializable {
    var showFamilyMembers = true
    var showMyDevices = true
    var autoUploadDuerPhone = false
}
