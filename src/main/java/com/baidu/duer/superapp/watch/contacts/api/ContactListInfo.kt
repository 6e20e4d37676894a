/*
 * Serializable payload carrying the whole contact list as one string.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class ContactListInfo : Serializable {
    var contacts: String? = null
}
