package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 平台的设备信息
 */
@Entity(tableName = "device")
data class Device(
    /** 平台与设备关系的ID  */
    @PrimaryKey
    @ColumnInfo(name = "user_device_id")
    val userDeviceId: Long
) {

    /** 设备名称  */
    @ColumnInfo(name = "display_name")
    var displayName: String? = null

    /** 设备编号  */
    var number: String? = null

    /** 设备呼叫地址  */
    var callUrl: String? = null

    /** 设备绑定的用户昵称  */
    @ColumnInfo(name = "user_name")
    var userName: String? = null

    /** 设备绑定的用户头像  */
    var avatar: String? = null

}
