package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

/**
 * 鸣鸣添加联系人的基础类
 */
class AddContactInfo (
        var name: String?,
        var phone: String? = null,
        var number: String? = null,
        var duSn: String? = null
        ) : Serializable {

}
