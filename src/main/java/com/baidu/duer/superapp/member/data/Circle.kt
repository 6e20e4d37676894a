/*
 * Room entity for the circle table, keyed by circleId; its numeric id columns default to 0 and its
 * text columns to null, and camelCase properties map to snake_case columns.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "circle")
data class Circle(
    @PrimaryKey
    @ColumnInfo(name = "circle_id")
    val circleId: Long
) {
    @ColumnInfo(name = "user_device_id")
    var userDeviceId: Long = 0
    @ColumnInfo(name = "user_id")
    var userId: Long = 0
    @ColumnInfo(name = "dumi_user_device_id")
    var dumiUserDeviceId: Long = 0
    @ColumnInfo(name = "dumi_id")
    var dumiId: Long = 0
    /**
     * These fields have no ColumnInfo, so their columns take the property names as they stand.
     */
    var type: String? = null
    var nickname: String? = null
    var number: String? = null
    var avatar: String? = null
    @ColumnInfo(name = "user_name")
    var userName: String? = null
    @ColumnInfo(name = "call_url")
    var callUrl: String? = null
}
