/*
 * Wraps another AuthorizeListener and forwards every callback to base unchanged before doing
 * anything else. After that, success and failure results are reported as statistics events.
 * Successes are reported only for plain bind flows, not benefit flows. Failures are routed by
 * error code to a not-installed report, a benefit-fetch report or a bind-failure report, and local
 * codes are translated through mapErrorCode.
 */
package com.baidu.duer.superapp.qplay.helper

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * @Description: 统计Authorize接口
 */
public class ReportingAuthorizeListener(
    val from: String, val isGetBenefit: Boolean,
    val base: AuthorizeListener,
) : AuthorizeListener {

    override fun onAuthorizeStart() {
        base.onAuthorizeStart()
    }

    override fun onAuthorizeSuccess(
        tmePlatformType: TmePlatformType, loginType: String,
        tmeConfig: TmeHandler.TmeConfig, resultData: AlraViaResult, extra: String,
    ) {
        base.onAuthorizeSuccess(tmePlatformType, loginType, tmeConfig, resultData, extra)
        // Benefit flows send no success event here. The login label joins platform and login type,
        // so platform X with APP_WXMINI_LOOP gives X_APP_WXMINI_LOOP.
        if (!isGetBenefit) {
            //绑定成功
            val extMap = buildDefaultExtMap(from, tmePlatformType.name + "_" + loginType)
            StatisticsUtil.reportEvent("evnonex://app_tme/LoginBindSucceed", null, extMap)
        }
    }

    override fun onTmeAuthorizeFail(
        tmePlatformType: TmePlatformType, loginType: String,
        tmeConfig: TmeHandler.TmeConfig?, error: Int, subErrorCode: String?,
        message: String?,
    ) {
        base.onTmeAuthorizeFail(tmePlatformType, loginType, tmeConfig, error, subErrorCode, message)
        // TmeAuthorizer raises 9001 for a non-owner config, and that code is dropped here. Codes
        // 1002 and 2001 go to the not-installed report and never reach mapErrorCode.
        when (error) {
            9001 -> return//不统计
            1002, 2001 -> {//QQ音乐或微信未安装
                val login = tmePlatformType.name + "_" + loginType
                reportLoginAppNotInstalled(from, login)
            }
            else -> {
                // Example: a benefit flow failing with 1008 is reported with error 1006, and a
                // bind flow failing with 1008 is reported with 1012.
                if (isGetBenefit) {
                    reportBenefitGetFailed(
                        from, loginTypeInfo = tmePlatformType.name + "_" + loginType,
                        getFrom = "LOGIN_AND_GET",
                        error = mapErrorCode(isGetBenefit, error), subErrorCode = subErrorCode, message = message
                    )
                } else {
                    reportLoginBindFailed(
                        from,
                        mapErrorCode(isGetBenefit, error),
                        subErrorCode, message,
                        tmePlatformType.name + "_" + loginType
                    )
                }
            }
        }
    }

    override fun onStatus(type: String) {
        base.onStatus(type)
    }

    /**
     * 将本地错误码转换为统计上报使用的错误码
     */
    fun mapErrorCode(isGetBenefit: Boolean, localErrorCode: Int): Int {
        // Any code not listed falls to 1005, so 9999 is reported as 1005. Codes 1002 and 2001 map
        // to 1003 only when this is called from somewhere other than onTmeAuthorizeFail.
        return when (localErrorCode) {
            1003 -> 1002
            1005 -> 1004
            1008 -> if (isGetBenefit) {
                1006
            } else {
                1012
            }
            1007 -> 1001
            1002, 2001 -> 1003
            2002 -> 1007
            2003 -> 1008
            2004 -> 1009
            else -> 1005
        }
    }
}
