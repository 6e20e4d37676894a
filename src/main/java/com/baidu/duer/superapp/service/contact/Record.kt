/*
 * Stores one call log entry as a row of the Room table record, and is Serializable. uid is the
 * only constructor property, so equals and hashCode compare uid alone: two rows with different
 * generated ids but the same uid are equal. copy() keeps only uid and resets the other fields to
 * their defaults.
 */
package com.baidu.duer.superapp.service.contact

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "record")
data class Record(val uid: String) : Serializable {
    /**
     * Int codes grouped by prefix, matching the nullable Int fields status, callMode, deviceType
     * and direction by name; those fields default to null rather than to any code.
     */
    companion object {
        const val STATUS_RINGING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_MANUAL_REJECT = 3
        const val STATUS_AUTO_REJECT = 4
        const val STATUS_BLACKLIST = 5

        const val MODE_AUDIO_VIDEO = 1
        const val MODE_AUDIO_ONLY = 2

        const val DEVICE_APP = 1
        const val DEVICE_SHOW = 2
        const val DEVICE_SPEAKER = 3
        const val DEVICE_MIRROR = 4
        const val DEVICE_SHOW_CENTRAL_CONTROL_PANEL = 200

        const val DIRECTION_INCOMING = 1
        const val DIRECTION_OUTGOING = 2
    }

    /**
     * With autoGenerate, the default 0 tells Room to assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "contact_unique_id")
    var contactUniqueId: String? = null

    @ColumnInfo(name = "device_client_id")
    var deviceClientId: String? = null

    var status: Int? = null
    var direction: Int? = null

    @ColumnInfo(name = "call_index")
    var callIndex: Long? = null

    @ColumnInfo(name = "call_mode")
    var callMode: Int? = null

    @ColumnInfo(name = "device_type")
    var deviceType: Int? = null

    @ColumnInfo(name = "ringing_time")
    var ringingTime: Long? = null

    @ColumnInfo(name = "off_hook_time")
    var offHookTime: Long? = null

    @ColumnInfo(name = "hung_up_time")
    var hungUpTime: Long? = null

    @ColumnInfo(name = "peer_name")
    var peerName: String? = null

    @ColumnInfo(name = "display_avatar")
    var displayAvatar: String? = null

    @ColumnInfo(name = "display_name")
    var displayName: String? = null

    @ColumnInfo(name = "display_number")
    var displayNumber: String? = null

    override fun toString(): String {
        return "Record(uid=$uid)"
    }


}
