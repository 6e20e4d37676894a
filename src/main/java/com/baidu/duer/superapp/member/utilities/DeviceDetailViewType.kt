package com.baidu.duer.superapp.member.utilities

/**
 * There is one value per combination of manager or member with a local or connected device.
 */
enum class DeviceDetailViewType {
    MANAGE_LOCAL, // 管理员 +本地设备
    MANAGE_CONNECTED, // 管理员+连接设备
    LOOK_LOCAL, // 普通成员 + 本地设备
    LOOK_CONNECTED //普通成员 + 连接设备
}
