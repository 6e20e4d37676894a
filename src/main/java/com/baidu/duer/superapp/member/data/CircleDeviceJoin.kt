/*
 * Room entity that links circles to devices. The pair of circle id and user_device_id is the
 * primary key, so a device appears at most once per circle, and both columns are foreign keys to
 * existing circle and device rows. The other fields hold per-membership data such as a nickname,
 * ordering and authorisation flags.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "circle_device_join",
    primaryKeys = [
        "foreign_circle_id",
        "foreign_user_device_id"
    ],
    foreignKeys = [
        ForeignKey(
            entity = Circle::class,
            parentColumns = ["circle_id"],
            childColumns = ["foreign_circle_id"]
        ),
        ForeignKey(
            entity = Device::class,
            parentColumns = ["user_device_id"],
            childColumns = ["foreign_user_device_id"]
        )
    ]
)
data class CircleDeviceJoin(
    @ColumnInfo(name = "foreign_circle_id")
    val circleId: Long,
    @ColumnInfo(name = "foreign_user_device_id")
    val deviceId: Long
) {
    var type: String? = null
    @ColumnInfo(name = "is_local")
    var isLocal: Boolean = false
    @ColumnInfo(name = "member_id")
    var memberId: Long? = null
    var nickname: String? = null
    /**
     * The DAO queries sort by this value in ascending order to order a circle's devices.
     */
    var position: Int = 0
    var dropInAuth: Boolean = false
    var privacyAuth: Boolean = false
}
