/*
 * Tells apart a circle member that is a user from one that is a device.
 */
package com.baidu.duer.superapp.member.utilities

enum class MemberType {
    USER,
    DEVICE
}
