/*
 * Handles the delete popup's cancel and delete choices and toggles background alpha.
 */
package com.baidu.duer.superapp.member.ui.main.interfaces

interface CircleMemberDeletePopupwindowCallback {
    fun cancel()

    fun deleteUser()

    fun turnOffBackgroundAlpha()

    fun turnOnBackgroundAlpha()
}
