/*
 * Serializable result of adding a contact: error code and message plus the created contact's
 * fields.
 */
package com.baidu.duer.superapp.watch.contacts.bean

import java.io.Serializable

class AddContactResult : Serializable {

    var errorCode: String? = null
    var errorMsg: String? = null
    var contactId: Int?= 0//PhoneCircleContact id
    var name: String? = null
    var phone: String? = null
    var duerNumber: String? = null
}
