/*
 * Maps a device contact onto Room columns through the @ColumnInfo names; the class has no @Entity,
 * so it defines no table itself and is filled wherever Room reads matching columns into it. Only
 * contactId sits in the primary constructor, so the generated equals and hashCode compare
 * contactId alone. copy() carries only contactId and resets every body property to its default.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep
import androidx.room.ColumnInfo

@Keep
data class DeviceContact(@ColumnInfo(name = "contact_id")
                         var contactId: Long = 0L) {

    @ColumnInfo(name = "manager_name")
    var managerName: String? = null

    @ColumnInfo(name = "du_sn")
    var duSn: String? = null

    @ColumnInfo(name = "dumi_uid")
    var dumiUid: Long = 0L

    @ColumnInfo(name = "duer_number")
    var duerNumber: String? = null

    var sn: String? = null

    /**
     * The blank line below does not detach the annotation; deviceId still maps to device_id.
     */
    @ColumnInfo(name = "device_id")

    var deviceId: String? = null

    var cuei: String? = null

    @ColumnInfo(name = "device_name")
    var deviceName: String? = null

    var avatar: String? = null

    @ColumnInfo(name = "phone_number")
    var phoneNumber: String? = null

    @ColumnInfo(name = "name_pinyin_tag")
    var namePinYinTag: String? = null

    @ColumnInfo(name = "is_from_circle")
    var isFromCircle: Boolean = false

    @ColumnInfo(name = "is_operator")
    var isOperator: Boolean = false

    @ColumnInfo(name = "is_owner")
    var isOwner: Boolean = false

    @ColumnInfo(name = "can_bind_phone")
    var canBindPhone: Boolean = false

    @ColumnInfo(name = "enable_call")
    var enableCall: Boolean = false

    @ColumnInfo(name = "enable_phone")
    var enablePhone: Boolean = false

    @ColumnInfo(name = "online_status")
    var onlineStatus: Boolean = false

    @ColumnInfo(name = "current_version_enable_call")
    var currentVersionEnableCall: Boolean = false

    @ColumnInfo(name = "current_version_enable_phone")
    var currentVersionEnablePhone: Boolean = false

    @ColumnInfo(name = "client_id")
    var clientId: String? = null

    /**
     * Prints contactId alone, so none of the name, number or device fields appear in the string.
     */
    override fun toString(): String {
        return "DeviceContact(contactId=$contactId)"
    }

}
