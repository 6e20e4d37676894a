@file:JvmName("CircleAccountProperties")

package com.baidu.duer.superapp.member.utilities

/** The selected device's circle id, as getCircleId() gives it; 0 when there is none. */
val circleId: Long
    get() = getCircleId()

/** The signed-in user's ids and name, as getLoginUserId()/getLoginDumiId()/getLoginUserName() give them. */
val loginUserId: Long
    get() = getLoginUserId()

val loginDumiId: Long
    get() = getLoginDumiId()

val loginUserName: String
    get() = getLoginUserName()
