/*
 * Runs a WeChat mini-program login. authorize checks the network and that WeChat is installed,
 * then asks the server for a request name, a path and an auth code. It hands the name and path to
 * ShareHelper and then polls the server with the auth code. Polling runs as this Runnable on the
 * main-looper handler. Each poll either succeeds, fails with 1008, or on server code 6001
 * schedules the next poll; once maxLoopCount polls have run, it fails with 2004. Network callbacks
 * are posted to the handler, so every listener call happens on the main thread.
 */
package com.baidu.duer.superapp.qplay.helper

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.qplay.TmeHandler
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import org.json.JSONObject
import share.ShareHelper
import app.util5.AppInfo2
import app.util5.SystemUtils

/**
 * @Description: 微信快捷登录流程
 */
class TmeWXMINILoopAuthorizer(
    tmeType: TmePlatformType, tmeConfig: TmeHandler.TmeConfig,
    loopMaxCount: Int?, loopIntervalTime: Long?, isGetBenefit: Boolean, listener: AuthorizeListener?
) : TmeAuthorizer(tmeType, tmeConfig, isGetBenefit, listener), Cancellable, Runnable {

    /**
     * When null, this defaults to a single poll.
     */
    val maxLoopCount: Int = loopMaxCount ?: 1
    /**
     * Delay in milliseconds before the first poll and between one poll's 6001 reply and the next
     * poll. Defaults to 500.
     */
    val loopIntervalTime: Long = loopIntervalTime ?: 500L
    /**
     * Counts the polls that came back with 6001, and is also the index shown in the poll log.
     */
    var loopCount = 0
    var cancelled = false
    var authCode: String? = null
    /**
     * elapsedRealtime taken at the start of the latest poll.
     */
    var lastPollTime: Long = 0

    override val loginType: String get() = "APP_WXMINI_LOOP"


    override fun authorize(cxt: Context) {
        // The reporting listener maps 1003 to 1002, and sends 2001 to the not-installed report.
        if (!SystemUtils.isNetworkConnected(cxt)) {
            notifyTmeAuthorizeFail(1003)
            return
        }
        if (!AppInfo2.isPackageInstalled(cxt, "com.tencent.mm")) {
            notifyTmeAuthorizeFail(2001)
            return
        }
        notifyAuthorizeStart()
        // This callback runs on the main thread. Polling starts only after the platform has been
        // asked to open the mini program.
        requestAppInfoCode(cxt.packageName) { reqName: String, reqPath: String, authCode: String ->
            Skeleton.getInstance().generateServiceInstance(ShareHelper::class.java)
                .sendToPlatform(
                    cxt, reqName,
                    reqPath
                )
            scheduleRun(authCode)
        }
    }

    /**
     * Calling this more than once is harmless; it removes a pending poll. If a poll's reply
     * arrives later, the check at the top of run stops it.
     */
    override fun cancel() {
        if (!cancelled) {
            cancelled = true
            handler.removeCallbacks(this)
        }
    }

    override fun run() {
        // Stops polls that were posted before cancel or release took effect.
        if (released || cancelled) {
            return
        }
        if (hasLoopsLeft()) {
            val acCode = authCode
            // Without an auth code there is nothing to poll, so this fails with 2004, the same
            // code as exhaustion.
            if (acCode.isNullOrEmpty()) {
                notifyTmeAuthorizeFail(2004)
                return
            }
            lastPollTime = SystemClock.elapsedRealtime()
            // Fires on the polls where loopCount is 0 or 1, that is, the first and second polls.
            if (loopCount <= 1) {
                notifyAuthorizeStart()
            }
            Logger2.withTag("tme_log_tag").log("pollingObtainResult[$loopCount]")
            // Only a 6001 reply reaches this callback; success and every other failure end the
            // loop inside requestMiniAuth.
            requestMiniAuth(acCode) {
                // Example: with maxLoopCount 3 and an interval of 500, polls 0, 1 and 2 each run
                // 500 ms after the previous 6001 reply. After the third reply loopCount is 3, and
                // the attempt fails with 2004.
                loopCount++
                if (hasLoopsLeft()) {
                    handler.postDelayed(this, loopIntervalTime)
                } else {
                    Logger2.withTag("tme_log_tag").log("pollingObtainResult[到达最大次数]")
                    notifyTmeAuthorizeFail(2004)
                }
            }
        } else {
            // Reached only when run is invoked with no polls left.
            notifyTmeAuthorizeFail(2004)
        }
    }

    /**
     * super.release clears the listener first, and cancel then drops any queued poll.
     */
    override fun release() {
        super.release()
        cancel()
    }

    fun hasLoopsLeft(): Boolean {
        return loopCount < maxLoopCount
    }

    fun scheduleRun(authCode: String) {
        this.authCode = authCode
        // The first poll also waits one full interval.
        handler.postDelayed(this, loopIntervalTime)
    }

    fun requestAppInfoCode(
        packageName: String,
        success: (String, String, String) -> Unit,
    ) {
        val request =
            JsonRequest(String::class.java, "/v20161223/tencentmusic/appinfocode",
                object : ResponseCallback2<String> {
                    override fun onSuccess(result: Response2<String>) {
                        // An unparsable or null body fails with 2002 and no sub-code; the
                        // exception thrown by body()!! is caught here too.
                        val json = try {
                            JSONObject(result.body()!!)
                        } catch (e: Exception) {
                            handler.post { notifyTmeAuthorizeFail(2002) }
                            return
                        }
                        // A missing code reads as 999, which is not 0, so the three fields stay
                        // null and the check below fails.
                        val code = json.optInt("code", 999)
                        var reqName: String? = null
                        var reqPath: String? = null
                        var authCode: String? = null
                        if (code == 0) {
                            val data = json.optJSONObject("data")
                            if (data != null) {
                                reqName = data.optString("req_name")
                                reqPath = data.optString("req_path")
                                authCode = data.optString("auth_code")
                            }
                        }
                        // optString yields an empty string for absent keys, so isEmpty catches
                        // missing fields as well as blank ones. The server code is passed on as
                        // subErrorCode.
                        if (TextUtils.isEmpty(reqName) || TextUtils.isEmpty(reqPath) || TextUtils.isEmpty(authCode)) {
                            handler.post {
                                notifyTmeAuthorizeFail(
                                    2002,
                                    code.toString()
                                )
                            }
                            return
                        }
                        handler.post {
                            success(reqName!!, reqPath!!, authCode!!)
                        }
                    }

                    // Transport failures also become 2002, with the callback's code as the
                    // sub-code. The reporting listener maps 2002 to 1007.
                    override fun onFail(code: Int, error: Throwable?) {
                        handler.post {
                            notifyTmeAuthorizeFail(
                                2002,
                                code.toString()
                            )
                        }
                    }
                })
        // The body identifies the platform, the device and this login type; package is the
        // caller's own package name.
        val content = JSONObject()
        content.put("sp", tmeType.name)
        content.put("cuid", tmeConfig.cuid)
        content.put("client_id", tmeConfig.clientId)
        content.put("device_type", tmeConfig.clientTypes)
        content.put("login_type", loginType)
        content.put("package", packageName)
        request.setBody(content.toString())
        HttpClient.getInstance().send(request)
    }

    fun requestMiniAuth(authCode: String, onNeedLogin: () -> Unit) {
        val request =
            JsonRequest(String::class.java, "/v20161223/tencentmusic/minipauth",
                object : ResponseCallback2<String> {
                    override fun onSuccess(result: Response2<String>) {
                        // A parse error leaves this null, and the flow falls through to the 1008
                        // failure.
                        var tmeResultValue =
                            try {
                                JSON.parseObject(result.body(), LoginResultTypeReference())
                            } catch (e: Exception) {
                                null
                            }
                        if (tmeResultValue != null) {
                            // Code 0 without data also falls through to 1008.
                            when (tmeResultValue.code) {
                                0 -> {
                                    val data = tmeResultValue.data
                                    if (data != null) {
                                        handler.post { notifyTmeAuthorizeSuccess(data) }
                                        return
                                    }
                                }
                                // 6001 is the only answer that continues polling.
                                6001 -> {
                                    handler.post { onNeedLogin() }
                                    return
                                }
                            }
                        }
                        // Any other outcome fails with 1008. The reporting listener maps 1008 to
                        // 1006 for benefit flows and to 1012 otherwise.
                        handler.post { notifyTmeAuthorizeFail(1008) }
                    }

                    override fun onFail(code: Int, error: Throwable?) {
                        handler.post {
                            notifyTmeAuthorizeFail(
                                1008,
                                code.toString()
                            )
                        }
                    }
                })
        val content = JSONObject()
        content.put("sp", tmeType.name)
        content.put("cuid", tmeConfig.cuid)
        content.put("client_id", tmeConfig.clientId)
        content.put("device_type", tmeConfig.clientTypes)
        content.put("auth_code", authCode)
        // Sends the isGetBenefit flag of this attempt along with the auth code.
        content.put("getbenefit", isGetBenefit)
        content.put("login_type", loginType)
        request.setBody(content.toString())
        HttpClient.getInstance().send(request)
    }

}
