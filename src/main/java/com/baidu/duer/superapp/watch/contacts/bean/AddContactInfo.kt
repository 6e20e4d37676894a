package com.baidu.duer.superapp.watch.contacts.bean

import java.io.Serializable

/**
 * 添加联系人信息
 */
class AddContactInfo(var name: String?, var phone: String? = null, var number: String? = null, var duSn: String? = null) : Serializable
