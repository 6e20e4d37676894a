package com.baidu.duer.superapp.member.data

import androidx.annotation.Keep
import androidx.room.Embedded

/**
 * 用于关联room查询结果
 */
@Keep
data class DeviceMember(
    @Embedded var device: Device,
    @Embedded var join: CircleDeviceJoin
)
