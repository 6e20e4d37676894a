/*
 * Message info response; both status codes default to 0, device fields may be null.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class GetMsgInfoResult : Serializable {
    var status: Int = 0
    var actionStatus: Int = 0
    var msg: String? = null
    var applicantDevice: AddContactApplicantDeviceInfo? = null
    var myDevice: List<AddContactDeviceInfo>? = null
}
