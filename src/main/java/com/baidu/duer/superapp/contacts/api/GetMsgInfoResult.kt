/*
 * Serializable message-info response; status and actionStatus start at 0, and the message and
 * device fields start as null.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class GetMsgInfoResult : Serializable {

    var status: Int = 0
    var msg: String? = null
    var actionStatus:Int = 0
    var myDevice: List<AddContactDeviceInfo>? = null
    var applicantDevice: AddContactApplicantDeviceInfo? = null

}
