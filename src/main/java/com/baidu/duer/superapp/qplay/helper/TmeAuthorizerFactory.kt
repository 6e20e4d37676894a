/*
 * Picks the authorizer implementation for a login button by matching its loginType string against
 * the TmeConstants login types, and hands on the platform type, config, benefit flag and listener.
 */
package com.baidu.duer.superapp.qplay.helper

import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig

class TmeAuthorizerFactory {
    companion object {
        fun createAuthorizer(loginButtonInfo: AlraViaConfig.LoginButtonInfo, tmeType: TmePlatformType, config: TmeHandler.TmeConfig,
                             isGetBenefit: Boolean, listener: AuthorizeListener?, from: String): TmeAuthorizer? {
            // Matching is exact string equality. Only the H5 variants receive loginUrl, only the
            // loop variant receives loopMaxCount and loopIntervalTime, and only APP_H5 receives
            // from.
            return when (loginButtonInfo.loginType) {
                TmeConstants.LOGIN_TYPE_APP_APP -> {
                    TmeAppTmeAuthorizer(tmeType, config, isGetBenefit, listener)
                }
                TmeConstants.LOGIN_TYPE_H5 -> {
                    TmeH5Authorizer(tmeType, config, isGetBenefit, loginButtonInfo.loginUrl, listener)
                }
                TmeConstants.LOGIN_TYPE_APP_WXMINI -> {
                    TmeWXMINIAuthorizer(tmeType, config, isGetBenefit, listener)
                }
                TmeConstants.LOGIN_TYPE_APP_WXMINI_LOOP -> {
                    TmeWXMINILoopAuthorizer(tmeType, config, loginButtonInfo.loopMaxCount, loginButtonInfo.loopIntervalTime, isGetBenefit, listener)
                }
                TmeConstants.LOGIN_TYPE_APP_H5 -> {
                    TmeAppH5Authorizer(tmeType, config, isGetBenefit, loginButtonInfo.loginUrl, listener, from)
                }
                else -> {
                    // An unrecognised loginType builds no authorizer, so callers must handle a
                    // null result.
                    null
                }
            }
        }
    }
}
