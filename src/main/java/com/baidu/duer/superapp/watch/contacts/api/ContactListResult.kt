/*
 * Response envelope: nullable status, contact list payload and message.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class ContactListResult : Serializable {
    var status: Int? = null
    var data: ContactListInfo? = null
    var msg: String? = null
}
