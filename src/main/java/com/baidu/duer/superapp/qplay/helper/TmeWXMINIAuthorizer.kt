/*
 * Authorizes a music-platform account through a WeChat mini program in two network steps.
 * authorize checks connectivity and that package "com.tencent.mm" is installed. It then has
 * fetchAppInfoCode request a mini program name and path, and the share service opens them. The
 * mini program's answer arrives later as a TextValue EventBus event on the main thread, and
 * loginWithAuthCode exchanges its text at the minipauth endpoint. Every HTTP callback posts its
 * outcome through handler before calling the inherited notify methods, and release must be called
 * to unregister from EventBus.
 */
package com.baidu.duer.superapp.qplay.helper

import android.content.Context
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import app.util5.AppInfo2
import app.util5.SystemUtils
import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import share.ShareHelper
import app.models.TextValue

class TmeWXMINIAuthorizer(tmeType: TmePlatformType,
                          tmeConfig: TmeHandler.TmeConfig,
                          isGetBenefit: Boolean,
                          listener: AuthorizeListener?)
    : TmeAuthorizer(tmeType, tmeConfig, isGetBenefit, listener) {

    init {
        // Registering in init means each constructed instance receives TextValue events until
        // release unregisters it.
        EventBus.getDefault().register(this)
    }

    override val loginType: String get() = "APP_WXMINI"

    override fun authorize(cxt: Context) {
        if (!SystemUtils.isNetworkConnected(cxt)) {
            // Both precondition failures report at once and send no request: 1003 for no network,
            // 2001 for the missing package.
            notifyTmeAuthorizeFail(1003)
        } else if (!AppInfo2.isPackageInstalled(cxt, "com.tencent.mm")) {
            notifyTmeAuthorizeFail(2001)
        } else {
            notifyAuthorizeStart()
            val packageName = cxt.packageName
            // This lambda runs on handler only when the server returns code 0 with non-empty
            // req_name and req_path; every other outcome reports 2002 instead.
            fetchAppInfoCode(packageName) { reqName, reqPath ->
                // 拉起微信
                val shareHelper = Skeleton.getInstance()
                        .generateServiceInstance(ShareHelper::class.java)
                shareHelper.sendToPlatform(cxt, reqName, reqPath)
            }
        }
    }

    /**
     * Any TextValue posted to the default EventBus reaches this method while the instance is
     * registered. An empty or null text reports 2003 without calling the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiniProgramResult(event: TextValue) {
        if (TextUtils.isEmpty(event.text)) {
            notifyTmeAuthorizeFail(2003)
        } else {
            loginWithAuthCode(event.text) {
                notifyTmeAuthorizeSuccess(it)
            }
        }
    }

    override fun release() {
        super.release()
        // Unregistering here pairs with the registration in init, so the instance stops receiving
        // mini program results after release.
        EventBus.getDefault().unregister(this)
    }

    fun fetchAppInfoCode(packageName: String, success: (String, String) -> Unit) {
        val request = JsonRequest(String::class.java, "/v20161223/tencentmusic/appinfocode",
                object : ResponseCallback2<String> {

                    override fun onSuccess(response: Response2<String>) {
                        val jsonObject = try {
                            // A null body makes the non-null assertion throw, and the catch
                            // handles it like malformed JSON: 2002 with no server code.
                            JSONObject(response.body()!!)
                        } catch (e: Exception) {
                            handler.post {
                                notifyTmeAuthorizeFail(2002)
                            }
                            return
                        }
                        // A missing code defaults to 999, so it fails. For example,
                        // {"code":0,"data":{"req_name":"a","req_path":""}} still fails with 2002
                        // and "0" because the path is empty.
                        val code = jsonObject.optInt("code", 999)
                        if (code == 0) {
                            val data = jsonObject.optJSONObject("data")
                            if (data != null) {
                                val reqName = data.optString("req_name")
                                val reqPath = data.optString("req_path")
                                if (!TextUtils.isEmpty(reqName) && !TextUtils.isEmpty(reqPath)) {
                                    handler.post {
                                        success(reqName, reqPath)
                                    }
                                    return
                                }
                            }
                        }
                        // fail
                        handler.post {
                            notifyTmeAuthorizeFail(2002, code.toString())
                        }
                    }

                    // Transport failures report the same 2002 as bad responses, with the HTTP
                    // client's code as the detail.
                    override fun onFail(code: Int, throwable: Throwable?) {
                        handler.post {
                            notifyTmeAuthorizeFail(2002, code.toString())
                        }
                    }
                })
        // Sends the platform name, device config and package name so the server can pick the mini
        // program target.
        val jsonEntry = JSONObject()
        jsonEntry.put("sp", tmeType.name)
        jsonEntry.put("cuid", tmeConfig.cuid)
        jsonEntry.put("client_id", tmeConfig.clientId)
        jsonEntry.put("device_type", tmeConfig.clientTypes)
        jsonEntry.put("login_type", loginType)
        jsonEntry.put("package", packageName)
        request.body = jsonEntry.toString()
        HttpClient.getInstance().execute(request)
    }


    fun loginWithAuthCode(authCode: String, success: (AlraViaResult) -> Unit) {
        val request = JsonRequest(String::class.java, "/v20161223/tencentmusic/minipauth",
                object : ResponseCallback2<String> {

                    override fun onSuccess(response: Response2<String>) {
                        val loginResult = try {
                            // A parse exception becomes null, so malformed bodies end in the
                            // failure branch below with detail "999".
                            JSON.parseObject(response.body(), LoginResultTypeReference())
                        } catch (e: Exception) {
                            null
                        }
                        val data = loginResult?.data
                        // Success needs all three conditions: a parsed result, code 0 and non-null
                        // data. A reply with code 0 but no data reports 1008 with detail "0".
                        if (loginResult == null || loginResult.code != 0 || data == null) {
                            handler.post {
                                notifyTmeAuthorizeFail(1008,
                                        loginResult?.code?.toString() ?: "999")
                            }
                        } else {
                            handler.post {
                                success(data)
                            }
                        }
                    }

                    override fun onFail(code: Int, throwable: Throwable?) {
                        handler.post {
                            notifyTmeAuthorizeFail(1008, code.toString())
                        }
                    }
                })
        val jsonEntry = JSONObject()
        jsonEntry.put("sp", tmeType.name)
        jsonEntry.put("cuid", tmeConfig.cuid)
        jsonEntry.put("client_id", tmeConfig.clientId)
        jsonEntry.put("device_type", tmeConfig.clientTypes)
        jsonEntry.put("auth_code", authCode)
        jsonEntry.put("getbenefit", isGetBenefit)
        // Uses the same literal that loginType returns.
        jsonEntry.put("login_type", "APP_WXMINI")
        request.body = jsonEntry.toString()
        // Start is signalled again here, so one full flow calls notifyAuthorizeStart twice: once
        // before each request.
        notifyAuthorizeStart()
        HttpClient.getInstance().execute(request)
    }
}
