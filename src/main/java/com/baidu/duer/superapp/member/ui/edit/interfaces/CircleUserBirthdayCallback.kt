/*
 * Declares one callback that receives a birthday as a millisecond time together with its formatted
 * text.
 */
package com.baidu.duer.superapp.member.ui.edit.interfaces

interface CircleUserBirthdayCallback {
    fun onBirthdaySet(timeMillis: Long, formativeBirthday: String)
}
