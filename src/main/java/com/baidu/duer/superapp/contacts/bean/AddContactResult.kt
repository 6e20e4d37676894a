package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

class AddContactResult : Serializable {
    var errorCode: String? = null// 错误码
    var errorMsg: String? = null// 错误信息
    /**
     * Starts at 0, not null; null appears only if assigned explicitly.
     */
    var contactId: Int? = 0// 联系人 id
    var name: String? = null// 姓名
    var phone: String? = null// 电话号码
    var duerNumber: String? = null// 发现号
}
