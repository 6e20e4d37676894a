/*
 * Lets a login flow that is already running be stopped from outside.
 */
package com.baidu.duer.superapp.qplay.helper

/**
 * @Description: 取消登录流程
 */
interface Cancellable {
    fun cancel()
}
