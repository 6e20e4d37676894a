/*
 * Declares two no-argument actions, delete and exit, for an implementing host.
 */
package com.baidu.duer.superapp.member.ui.detail.interfaces

interface UserDetailMenuDialogCallback {
    fun delete()
    fun exit()
}
