/*
 * Runs an H5 web login for a TME platform and turns its outcome into an authorize success or
 * failure. authorize opens a web page with the login URL plus a from parameter. The result comes
 * back later as an ActionData event, delivered on the main thread through EventBus. The object
 * registers for these events at construction and unregisters only in release, so release must be
 * called. A kugou_login_success event triggers a POST to afterphonelogin, and the parsed
 * AlraViaResult is passed to notifyTmeAuthorizeSuccess. Network callbacks are posted to handler,
 * so every notification runs on that handler's thread.
 */
package com.baidu.duer.superapp.qplay.helper

import app.action.ActionData
import android.content.Context
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.request.JsonRequest
import router.Router

class TmeAppH5Authorizer(tmeType: TmePlatformType, tmeConfig: TmeHandler.TmeConfig,
                         getBenefit: Boolean, loginUrl: String?,
                         authListener: AuthorizeListener?, private val from:String)
            : TmeAuthorizer(tmeType, tmeConfig, getBenefit, authListener) {
    private val loginUrl:String? = loginUrl

    override val loginType: String get() = "APP_H5"

    init {
        EventBus.getDefault().register(this)
    }

    override fun authorize(cxt: Context) {
        // A null or empty login URL fails at once with 1001, and no page is opened.
        if (loginUrl.isNullOrEmpty()) {
            notifyTmeAuthorizeFail(1001)
        } else {
            Router.getInstance()
                .build("/core/CommonWebActivity")
                .withString("web_url", getWebUrl())
                .navigation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTmeCallKuGouEvent(event: ActionData?) {
        if (event == null) {
            Logger.error("TmeHandler", "no event on kugou phone login")
            notifyTmeAuthorizeFail(1001)
        } else {
            Logger.info("TmeHandler", "on kugou login event::" + event.action)
            // Every action is passed to notifyStatus before it is checked for success or failure.
            notifyStatus(event.action)
            if ("kugou_login_success" == event.action) {
                requestAlraVia { loginResult ->
                    val joinedSp = if (event.isBindPhoneNumber.isNullOrEmpty()) "false" else event.isBindPhoneNumber!!
                    notifyTmeAuthorizeSuccess(loginResult, joinedSp)
                }
            } else {
                // weixin_login and kugou_login succeed at once with an empty AlraViaResult and
                // their sp code. Any other action fails with 1001.
                val loginSp = when (event.action) {
                    "weixin_login" -> "APP_WXMINI"//微信登录
                    "kugou_login" -> "APP_APP"
                    else -> ""
                }
                if (loginSp.isNotEmpty()) {
                    notifyTmeAuthorizeSuccess(AlraViaResult(), loginSp)
                } else {
                    notifyTmeAuthorizeFail(1001)
                }
            }
        }
    }

    override fun release() {
        super.release()
        EventBus.getDefault().unregister(this)
    }

    fun requestAlraVia(success: (AlraViaResult) -> Unit) {
        val request = JsonRequest(
            String::class.java, "/v20161223/tencentmusic/afterphonelogin",
            object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    var jsonResult: HttpResult<AlraViaResult>? = null
                    try {
                        jsonResult =
                            JSON.parseObject(response.getBody(), LoginResultTypeReference())
                    } catch (e: Exception) {
                        // an unparsable body is reported as a failed login below
                    }
                    // jsonResult stays null when parsing throws. A null result, a nonzero code or
                    // missing data all fail with 1008, using the parsed code as text, or "999"
                    // when nothing was parsed.
                    if (jsonResult == null || jsonResult.code != 0 || jsonResult.data == null) {
                        val code = jsonResult?.code?.toString() ?: "999"
                        handler.post {
                            reportSubCode(code)
                        }
                    } else {
                        handler.post {
                            notifySuccess(success, jsonResult)
                        }
                    }
                }

                // Transport failures also report 1008, with the code from onFail as the sub code.
                override fun onFail(code: Int, e: Throwable?) {
                    handler.post {
                        reportErrorCode(code)
                    }
                }

                private fun reportErrorCode(code: Int) {
                    notifyTmeAuthorizeFail(
                        1008,
                        code.toString()
                    )
                }

                private fun reportSubCode(code: String) {
                    notifyTmeAuthorizeFail(
                        1008,
                        code
                    )
                }

                private fun notifySuccess(
                    success: (AlraViaResult) -> Unit,
                    jsonResult: HttpResult<AlraViaResult>
                ) {
                    // The assertion holds because success is only posted after the data null check
                    // has passed.
                    success(jsonResult.data!!)
                }

            })
        // The body carries the platform name as sp, the cuid, client id and device type from
        // tmeConfig, the benefit flag, and a fixed login_type that matches loginType.
        val json = JSONObject().apply {
            put("sp", tmeType.name)
            put("cuid", tmeConfig.cuid)
            put("client_id", tmeConfig.clientId)
            put("device_type", tmeConfig.clientTypes)
            put("getbenefit", isGetBenefit)
            put("login_type", "APP_H5")
        }
        request.body = json.toString()
        // Start is notified before the request is executed, so listeners hear it ahead of any
        // outcome from the callbacks.
        notifyAuthorizeStart()
        HttpClient.getInstance().execute(request)
    }

    private fun getWebUrl():String? {
        // from is added as a new query when loginUrl has no "?", and as an extra parameter
        // otherwise. For example, a/login becomes a/login?from=x, while a/login?t=1 becomes
        // a/login?t=1&from=x.
        return if (loginUrl?.contains("?") == true) {
            "$loginUrl&from=$from"
        } else {
            "$loginUrl?from=$from"
        }
    }
}
