package com.baidu.duer.superapp.childmode.constants

/**
 * 儿童模式错误遇难以解决时的错误码
 */
enum class ChildModeErrorCode(code: Int) {
    /**
     * 网络问题
     */
    NETWORK_ERROR(0),

    /**
     * DLP 功能无法使用
     */
    DLP_ERROR(1)
}
