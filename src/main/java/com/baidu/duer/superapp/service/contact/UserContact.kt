/*
 * Maps a user contact onto Room columns named by @ColumnInfo, with no @Entity of its own. Only
 * contactId is a constructor property, so equals and hashCode ignore name, phone and the rest, and
 * copy() resets them to their defaults. The unannotated name and phone fields use their property
 * names as columns.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep
import androidx.room.ColumnInfo

@Keep
data class UserContact(@ColumnInfo(name = "contact_id")
                       var contactId: Long = 0L) {
    @ColumnInfo(name = "dumi_uid")
    var dumiUid: String? = null

    @ColumnInfo(name = "du_sn")
    var duSn: String? = null

    @ColumnInfo(name = "duer_number")
    var duerNumber: String? = null

    var name: String? = null

    @ColumnInfo(name = "name_pinyin_tag")
    var namePinYinTag: String? = null

    @ColumnInfo(name = "device_type")
    var deviceType: String? = null

    @ColumnInfo(name = "is_duer")
    var isDuer: Boolean = false

    var phone: String? = null

    @ColumnInfo(name = "is_from_circle")
    var isFromCircle: Boolean = false

    @ColumnInfo(name = "circle_id")
    var circleId: String? = null

    @ColumnInfo(name = "thumb_url")
    var thumbUrl: String? = null

    override fun toString(): String {
        return "UserContact(contactId=$contactId)"
    }

}
