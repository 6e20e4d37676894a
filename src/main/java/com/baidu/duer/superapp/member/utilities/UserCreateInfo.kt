/*
 * Mutable holder for what is entered while creating a member; every field starts null, which the
 * extension functions read as unset.
 */
package com.baidu.duer.superapp.member.utilities

import java.io.File

class UserCreateInfo {
    //头像服务器地址
    var avatar: String? = null
    //头像
    var avatarFile: File? = null
    //姓名
    var name: String? = null
    //角色
    var role: String? = null
    //生日
    var birthday: String? = null
    //语种偏好
    var language : ArrayList<String>? = null
    //音乐风格
    var style : ArrayList<String>? = null
    //歌手偏好
    var player: ArrayList<String>? = null
}
