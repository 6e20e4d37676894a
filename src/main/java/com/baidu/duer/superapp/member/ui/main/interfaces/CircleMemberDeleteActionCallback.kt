/*
 * Lets a member-delete action close its host and show or hide loading.
 */
package com.baidu.duer.superapp.member.ui.main.interfaces

interface CircleMemberDeleteActionCallback {

    fun dismiss()

    fun showLoading()

    fun hideLoading()
}
