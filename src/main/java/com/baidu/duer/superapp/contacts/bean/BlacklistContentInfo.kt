package com.baidu.duer.superapp.contacts.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 用于黑名单列表的展示 （APP视角）
 */
@Keep
class BlacklistContentInfo : Serializable {
    var thumbUrl: String? = null// 头像
    var name: String? = null// 姓名
    var id: String? = null// 联系人id
    /**
     * Non-null and empty by default, unlike the nullable number in BlacklistContactsInfo.
     */
    var number: String = ""
    @DeviceType
    var deviceType: String = DeviceType.APP// 联系人来源 APP 鸣鸣 Device 设备
    var isAdministrator: Boolean = false// 是否是管理员
    var blackListPermitStatus: Boolean = false// 是否开通黑名单 true == 已开通  false == 不开通
}
