/*
 * Lets the number-code dialog report a cancel to its host.
 */
package com.baidu.duer.superapp.member.ui.main.interfaces

interface CircleNumberCodeDialogCallback {
    fun cancel()
}
