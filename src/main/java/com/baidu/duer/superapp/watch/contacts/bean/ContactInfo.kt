/*
 * Serializable contact entry that also drives list display: type marks whether a row is a section
 * title or a contact, and contactPos picks the row background. Both are transient, so Java
 * serialization does not write them out, and they must be set again after deserialization.
 */
package com.baidu.duer.superapp.watch.contacts.bean

import java.io.Serializable

class ContactInfo : Serializable {

    var name: String? = null
    var phone: String? = null
    var thumbUrl: String? = null
    var duSn: String? = null
    var contactId: Long = 0
    var duerNumber: String? = null
    var dumiUid: String? = null
    var deviceType :String?= null
    var namePinYinTag: String? = null
    var isFromCircle:Boolean = false//是否是圈子中的设备
    var circleId :String? = null
    var isDuer = false

    /**
     * Like contactPos, this reads 0 after Java deserialization, which matches none of the TYPE_
     * constants.
     */
    @Transient
    var type: Int = TYPE_CONTACT   // 用于显示区分 "共享圈联系人"， "普通联系人"，若第二种联系人存在
    /**
     * This also reads 0, not CONTACT_POS_NORMAL, after deserialization.
     */
    @Transient
    var contactPos: Int = CONTACT_POS_NORMAL // 用于决定item背景的类型

    companion object {
        const val TYPE_MEMBER_TITLE = 1 // 共享圈联系人
        const val TYPE_NORMAL_TITLE = 2  // 普通联系人
        const val TYPE_CONTACT = 3  // 联系人

        const val CONTACT_POS_TOP = 1
        const val CONTACT_POS_BOTTOM = 2
        const val CONTACT_POS_SINGLE = 3
        const val CONTACT_POS_NORMAL = 6
        const val CONTACT_POS_NONE_MEMBER = 4
        const val CONTACT_POS_NONE_NORMAL = 5
    }
}
