/*
 * Serializable holder whose contacts field is a single optional string.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class ContactListInfo : Serializable{
    var contacts: String? = null
}
