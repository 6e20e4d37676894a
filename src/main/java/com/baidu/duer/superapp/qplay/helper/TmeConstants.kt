/*
 * Holds shared constants for the TME helpers: the login-type strings that TmeAuthorizerFactory
 * switches on, numeric error and result codes, a page-close reason and the default login types.
 */
package com.baidu.duer.superapp.qplay.helper

/**
 * Tme常量定义
 */
object TmeConstants {

    const val LOG_TAG = "tme_log_tag"

    // 授权方式
    const val LOGIN_TYPE_APP_APP = "APP_APP" // app 授权
    const val LOGIN_TYPE_APP_WXMINI = "APP_WXMINI" // 微信小程序授权
    const val LOGIN_TYPE_APP_WXMINI_LOOP = "APP_WXMINI_LOOP" // 微信小程序授权，轮询
    const val LOGIN_TYPE_H5 = "H5" // h5授权
    const val LOGIN_TYPE_APP_H5 = "APP_H5" // h5授权


    // 错误码
    const val ERROR_CODE_1001 = 1001
    const val ERROR_CODE_1002 = 1002
    const val ERROR_CODE_1003 = 1003
    const val ERROR_CODE_1004 = 1004
    const val ERROR_CODE_1005 = 1005
    const val ERROR_CODE_1006 = 1006
    const val ERROR_CODE_1007 = 1007
    const val ERROR_CODE_1008 = 1008
    const val ERROR_CODE_1009 = 1009
    const val ERROR_CODE_7010 = 7010

    // 结果码
    const val RESULT_CODE_2001 = 2001
    const val RESULT_CODE_2002 = 2002
    const val RESULT_CODE_2003 = 2003
    const val RESULT_CODE_2004 = 2004

    const val ERROR_CODE_9001 = 9001

    //页面关闭原因
    const val CLOSE_REASON_MANUAL = "1" //手动关闭

    /**
     * These defaults hold the same strings as LOGIN_TYPE_APP_WXMINI and LOGIN_TYPE_APP_APP, so a
     * default always resolves to an existing factory branch.
     */
    const val DEFAULT_LOGIN_TYPE_APP_WXMINI = "APP_WXMINI" // 默认授权方式微信小程序
    const val DEFAULT_LOGIN_TYPE = "APP_APP" // 默认授权方式，app对接方式
}
