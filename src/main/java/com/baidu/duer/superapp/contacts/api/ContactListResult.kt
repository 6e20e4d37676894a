/*
 * Serializable response envelope with optional status, message and contact list data.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class ContactListResult : Serializable{
    var status: Int? = null
    var msg: String? = null
    var data: ContactListInfo? = null
}
