/*
 * Kinds of name that can be shown for a user or device member.
 */
package com.baidu.duer.superapp.member.utilities

enum class MemberNameType {
    /** 用户姓名 */
    USER_NAME,
    /** 用户昵称 */
    USER_NICKNAME,
    /** 用户设备名称 */
    DEVICE_NAME,
    /** 用户设备昵称 */
    DEVICE_NICKNAME,
    USER_NAME_CALL
}
