/*
 * Callback contract for a Tencent Music login-and-bind flow: a start signal, a success carrying
 * platform, login type, config, server result and extra text, a failure carrying error and
 * sub-error codes, and free-form status updates.
 */
package com.baidu.duer.superapp.qplay.helper

import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * @Description: 腾讯音乐登录绑定回调
 */
interface AuthorizeListener {

    fun onAuthorizeStart()

    fun onAuthorizeSuccess(
        tmePlatformType: TmePlatformType,
        loginType: String,
        tmeConfig: TmeHandler.TmeConfig,
        resultData: AlraViaResult,
        extra: String,
    )

    fun onTmeAuthorizeFail(
        tmePlatformType: TmePlatformType,
        loginType: String,
        tmeConfig: TmeHandler.TmeConfig?,
        error: Int,
        subErrorCode: String? = null,
        message: String? = null,
    )

    fun onStatus(type: String)
}
