/*
 * Holds one phone-capable device as the user sees it: its line number and CUEI, ownership and
 * operator flags, online state, call switches, identifiers and an optional city through
 * UserPhoneDeviceLocation. It implements Serializable, so every field type, including the nested
 * location, must stay serializable for the whole object to be passed around.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

/**
 * 用户的电话设备信息
 */
class UserPhoneDevice : Serializable {
    var duerNumber: String? = null// 鸣鸣号
    var deviceId: String? = null// 设备 ID
    var phoneNumber: String? = null// 开通线路号码
    var cuei: String? = null// 开通线路 CUEI
    var isOperator: Boolean = false// 是否运营商
    var isOwner: Boolean = false// 是否是设备主人
    var onlineStatus: Boolean = false// 设备在线状态

    /**
     * This field is nullable, so null is a third state beside true and false.
     */
    var isAllowed: Boolean? = null // 得到命令执行权限同意标示    true-同意  false-不同意

    var enableCall: Boolean = false           //开通电话
    var enableCallDropin: Boolean = true      //开通电话拨入
    var enablePhone: Boolean = false          //开通功能

    var currentVersionEnablePhone: Boolean = false
    var currentVersionEnableCall: Boolean = false
    var managerName: String? = null// 管理员名称
    var isMirrorVip:Boolean?= null


    var deviceName: String? = null

    var contactId: Long = 0
    var namePinYinTag: String? = null

    var avatar: String? = null//头像
    var sn: String? = null
    var clientId: String? = null
    var duSn: String? = null
    var canBindPhone: Boolean = false
    var isFromCircle: Boolean = false
    var dumiUid: Long = 0
    var location: UserPhoneDeviceLocation? = null
}
