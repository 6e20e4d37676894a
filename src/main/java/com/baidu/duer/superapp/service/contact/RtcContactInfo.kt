/*
 * Holds one call peer's contact details as an immutable value with no Room mapping. Every field is
 * a constructor property, so equality compares all eight. deviceType is meant to take TYPE_SOFT or
 * TYPE_HARD, as its inline note says, and clientId and cuid default to null when omitted.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep

@Keep
data class RtcContactInfo(val uniqueId: String,
                          val uid: String,
                          val name: String?,
                          val avatar: String?,
                          val deviceType: String?,//TYPE_SOFT TYPE_HARD
                          val number: String?,
                          val clientId: String? = null,
                          val cuid: String? = null) {


    override fun toString(): String {
        return "RtcContactInfo(uniqueId=$uniqueId, uid=$uid, name=$name, avatar=$avatar, deviceType=$deviceType, number=$number, clientId=$clientId, cuid=$cuid)"
    }

    companion object {
        const val TYPE_SOFT = "SOFT"

        const val TYPE_HARD = "HARD"
    }


}
