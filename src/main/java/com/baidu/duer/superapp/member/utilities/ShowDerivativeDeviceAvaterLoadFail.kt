/*
 * Single-method callback the avatar loader calls when no image can be shown.
 */
package com.baidu.duer.superapp.member.utilities

interface ShowDerivativeDeviceAvaterLoadFail {
    fun onFail()
}
