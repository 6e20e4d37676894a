package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

/**
 * 通话记录的基础实体类,用于通话记录查询列表的展示
 */
class CallHistoryBean : Serializable {

    var id: Int? = 0// 通话记录 id
    var name: String? = null// 联系人姓名
    var thumbUrl: String? = null// 头像
    var duSn: String? = null// 设备 SN
    var callType: String? = null// 通话类型
    var callStatus: String? = null// 通话状态
    var duration: Long? = null// 通话时长
    var familyNumber: Int? = null// 家庭号号
    var callStartedTime: Long? = null// 通话开始时间
    /**
     * Defaults to 1 while callStatusType defaults to 0, so a fresh bean is not all zeros.
     */
    var operationType: Int? = 1// 記錄操作類型
    var callStatusType: Int? = 0// 状态
}
