package com.baidu.duer.superapp.contacts.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 用于黑名单列表的展示（设备视角）
 */
@Keep
class BlacklistContactsInfo : Serializable {
    var thumbUrl: String? = null// 头像
    var name: String? = null// 姓名
    var id: String? = null// 联系人 id
    var number: String? = null// 电话号码
    /**
     * The annotation only marks the intended values; any string, or null, can still be assigned.
     */
    @DeviceType
    var deviceType: String? = null// 联系人来源   APP 鸣鸣   Device 设备
    /**
     * Expected to be CallType.INCOMING or CallType.OUTGOING; may be null.
     */
    @CallType
    var callDirection: String? = null// 通话方向   "INCOMING" 呼入   "OUTGOING" 打出
    var callTime: Long? = null
    var isAdministrator: Boolean = false// 是否是管理员
    var isInBlackList: Boolean = false// 是否开通黑名单 true == 已开通  false == 不开通
}
