/*
 * A serializable, mutable holder of contact details whose fields are all settable after
 * construction and default to false, null or 0.
 */
package com.baidu.duer.superapp.service.contact

import java.io.Serializable

class ContactInfo : Serializable {
    var isDuer: Boolean = false
    var duerNumber: String? = null
    var dumiUid: String? = null
    var deviceType: String? = null
    var duSn: String? = null
    var name: String? = null
    var thumbUrl: String? = null
    var phone: String? = null
    var contactId: Long = 0
    var circleId: String? = null
    var namePinYinTag: String? = null
    var isFromCircle: Boolean = false
}
