/*
 * Serializable payload carrying one message id, which defaults to 0.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class ContactsMessagePayload : Serializable {
    var msgId: Long = 0
}
