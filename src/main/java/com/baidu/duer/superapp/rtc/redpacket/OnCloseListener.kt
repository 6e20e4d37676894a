/*
 * Callback interface with one method that signals a close.
 */
package com.baidu.duer.superapp.rtc.redpacket

interface OnCloseListener {

    fun onClose()
}
