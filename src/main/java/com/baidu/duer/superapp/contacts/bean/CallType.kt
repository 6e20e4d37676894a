/*
 * Marker for String call-direction fields, kept at runtime, that holds the INCOMING and OUTGOING
 * constants.
 */
package com.baidu.duer.superapp.contacts.bean

import androidx.annotation.Keep

@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class CallType {
    companion object {
        //    "INCOMING"
        const val INCOMING = "INCOMING"

        //    "OUTGOING"
        const val OUTGOING = "OUTGOING"
    }
}
