/*
 * Serializable payload with a single message id that defaults to 0.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class ContactsMessagePayload : Serializable {
    var msgId:Long = 0
}
