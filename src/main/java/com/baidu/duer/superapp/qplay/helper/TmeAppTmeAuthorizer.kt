/*
 * Authorizes the device with a third-party music platform by handing login to the platform's
 * installed app through QuickLoginManager, then exchanging the returned open ID and token with the
 * backend login endpoint. authorize first checks the network and the app package, then reuses
 * credentials cached in extras. Without a cache, it asks checkActive to confirm activation before
 * it launches the platform-specific login. The SDK answers through the soft-referenced holder into
 * onResult, which stores the credentials and calls requestLogin, or maps the SDK code to a failure
 * code. Success and failure notifications are posted onto handler. onRestore copies cached
 * credentials from an earlier authorizer so that tryExecuteCache can reuse them.
 */
package com.baidu.duer.superapp.qplay.helper

import android.content.Context
import android.text.TextUtils
import app.quicklogin.AuthCallback
import app.quicklogin.QuickLoginManager
import app.request.JsonRequest
import app.util5.AppInfo2
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.activity.TMECallbackActivity
import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import org.json.JSONObject
import http.HttpClient
import network.Response
import network.ResponseCallback
import java.lang.ref.SoftReference

class TmeAppTmeAuthorizer(tmeType: TmePlatformType, tmeConfig: TmeHandler.TmeConfig, isGetBenefit: Boolean,
                          listener: AuthorizeListener?) : TmeAuthorizer(tmeType, tmeConfig, isGetBenefit, listener), AuthCallback {

    /**
     * Hands the SDK only a SoftReference to the authorizer, so the SDK does not keep it strongly
     * reachable; once the reference is cleared or collected, results are dropped silently.
     */
    private class SoftCallbackHolder(callback: AuthCallback) : AuthCallback {
        private val callbackRef: SoftReference<AuthCallback>

        init {
            callbackRef = SoftReference(callback)
        }

        override fun onResult(code: Int, openId: String?, openToken: String?, expireTime: Long, extra: Int, msg: String?) {
            val callback = callbackRef.get() ?: return
            callback.onResult(code, openId, openToken, expireTime, extra, msg)
        }

        /**
         * Exposed so that release can clear the reference and stop delivery of any late SDK
         * result.
         */
        val reference: SoftReference<AuthCallback>
            get() = callbackRef
    }

    /**
     * Passed to every QuickLoginManager call in place of this.
     */
    private val callbackHolder = TmeAppTmeAuthorizer.SoftCallbackHolder(this)

    /**
     * 查询设备在第三方平台的激活状态，已激活时执行 success
     */
    protected fun checkActive(success: () -> Unit, trustCache: Boolean = false) {
        // With trustCache, an active flag saved earlier for this cuid+pid skips the network check,
        // and success then runs synchronously on the caller's thread rather than through handler;
        // authorize calls this with the default false.
        if (trustCache && readActiveState()) {
            success()
            return
        }
        val request = JsonRequest(String::class.java, "/v20161223/tencentmusic/active",
            object : ResponseCallback<String> {
                override fun onSuccess(response: Response<String>) {
                    // A null or unparsable body is reported as a failure with sub-code "999".
                    val rsp: String? = response.body
                    val datas = try { JSONObject(rsp) } catch (e: Exception) { null }
                    // Success needs code 0 and data.is_active true; for example,
                    // {"code":0,"data":{"is_active":false}} falls through to failure 1005 with
                    // sub-code "999".
                    if (datas != null && datas.optInt("code", -1) == 0) {
                        val resultData = datas.optJSONObject("data")
                        if (null != resultData && resultData.optBoolean("is_active", false) == true) {
                            // The active flag is saved only on a confirmed activation, so failures
                            // never populate the cache.
                            handler.post(success)
                            saveActiveState()
                            return
                        }
                    }
                    handler.post(Runnable { notifyTmeAuthorizeFail(1005, "999") })
                }

                override fun onFail(httpCode: Int, err: Throwable?) {
                    // The HTTP status becomes the sub-code; for example, 500 becomes "500".
                    handler.post(Runnable { notifyTmeAuthorizeFail(1005, httpCode.toString()) })
                }
            })

        // The platform is identified by its enum name, such as "QM", alongside the device
        // identifiers from tmeConfig.
        val body = JSONObject()
        body.put("sp", tmeType.name)
        body.put("cuid", tmeConfig.cuid)
        body.put("client_id", tmeConfig.clientId)
        body.put("device_type", tmeConfig.clientTypes)

        request.body = body.toString()
        HttpClient.getInstance().execute(request)
    }

    /**
     * 尝试执行缓存的第三方平台OPENID TOKEN 等
     */
    protected fun tryExecuteCache(): Boolean {
        // Credentials come from extras stored by onResult or copied by onRestore; all three must
        // be present and expireTime must be positive, otherwise the method returns false and
        // authorize falls back to checkActive.
        val openId = getExtra("openId") as String?
        if (!TextUtils.isEmpty(openId)) {
            val openToken = getExtra("openToken") as String?
            if (!TextUtils.isEmpty(openToken)) {
                val expireTime = getExtra("expireTime") as Long?
                if (null != expireTime && expireTime > 0) {
                    requestLogin(openId!!, openToken!!, expireTime, "APP_APP") { result ->
                        notifyTmeAuthorizeSuccess(result)
                    }
                    // True means only that the login request was issued; its outcome arrives later
                    // through notifyTmeAuthorizeSuccess or failure 1008.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Exchanges the platform open ID and token for a login result from the backend; success runs
     * on handler only when the response code is 0 and data is non-null.
     */
    protected fun requestLogin(openId: String, openToken: String, expireTime: Long, loginType: String, success: (AlraViaResult) -> Unit) {
        val request = JsonRequest(String::class.java, "/v20161223/tencentmusic/login",
            object : ResponseCallback<String> {
                override fun onSuccess(response: Response<String>) {
                    var result: HttpResult<AlraViaResult?>? = null
                    try {
                        // A parse exception is swallowed and leaves result null, which reports
                        // sub-code "999"; a parsed response with a non-zero code, or code 0 with
                        // null data, reports its own code, for example "0".
                        result = JSON.parseObject(response.body, HttpResultLoginType()) as HttpResult<AlraViaResult?>
                    } catch (th: Exception) {
                    }

                    if (null != result && result.code == 0 && null != result.data) {
                        handler.post(Runnable {
                            success(result.data!!)
                        })
                    } else {
                        val subCode = if (result != null) result.code.toString() else "999"
                        handler.post(Runnable {
                            notifyTmeAuthorizeFail(1008, subCode)
                        })
                    }
                }

                override fun onFail(httpCode: Int, err: Throwable) {
                    handler.post(Runnable { notifyTmeAuthorizeFail(1008, httpCode.toString()) })
                }
            })

        // Uses fastjson's JSONObject, so expire is sent as a number and getbenefit as a boolean.
        val body = com.alibaba.fastjson.JSONObject()
        body.put("sp", tmeType.name)
        body.put("tme_uid", openId)
        body.put("token", openToken)
        body.put("expire", expireTime)
        body.put("cuid", tmeConfig.cuid)
        body.put("client_id", tmeConfig.clientId)
        body.put("login_type", loginType)
        body.put("device_type", tmeConfig.clientTypes)
        body.put("getbenefit", isGetBenefit)
        body.put("login_type", "APP_APP")
        request.body = body.toJSONString()
        notifyAuthorizeStart()
        HttpClient.getInstance().execute(request)
    }

    override fun authorize(cxt: Context) {
        // Network (1003) is checked before the package (1002); either failure returns before
        // notifyAuthorizeStart is called.
        if (!SystemUtils.isNetworkConnected(cxt)) {
            notifyTmeAuthorizeFail(1003)
            return
        }

        if (!AppInfo2.isPackageInstalled(cxt, tmeType.getPackageName())) {
            notifyTmeAuthorizeFail(1002)
            return
        }
        notifyAuthorizeStart()

        // Cached credentials bypass both the activation check and the SDK login.
        if (tryExecuteCache()) return


        // Login launches only after the backend confirms activation; each platform uses its own
        // QuickLoginManager entry point and callback URL, and NETEASE matches else, so nothing is
        // launched for it.
        checkActive({
            when (tmeType) {
                TmePlatformType.QM -> {
                    QuickLoginManager.getInstance().login(cxt, TME_AUTH_CALLBACK_QM, callbackHolder);
                }
                TmePlatformType.KG -> {
                    QuickLoginManager.getInstance().startQuickLogin(cxt, TME_AUTH_CALLBACK_KG, callbackHolder);
                }
                TmePlatformType.KW -> {
                    QuickLoginManager.getInstance().startSchemeLogin(cxt, TME_AUTH_CALLBACK_KW, callbackHolder);
                }
                else -> {
                }
            }
        })
    }


    override fun onResult(code: Int, openId: String?, openToken: String?, expireTime: Long, extra: Int, msg: String?) {
        // All handling is posted to handler, so stored extras and notifications are updated there.
        handler.post {
            // Code 0 with an empty token is not a success; it matches none of -2, -3 or 12 and
            // ends as failure 1001.
            if ((code == 0) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openToken)) {
                // Stored so that a later authorize, or a restored authorizer, can skip the SDK
                // login through tryExecuteCache.
                putExtra("openId", openId)
                putExtra("openToken", openToken)
                putExtra("expireTime", expireTime)
                requestLogin(openId!!, openToken!!, expireTime, "APP_APP") { result ->
                    notifyTmeAuthorizeSuccess(result)
                }
            } else if (code == -2) {    // 以下按SDK返回码及extra映射为失败码
                notifyTmeAuthorizeFail(1006, code.toString(), formatError(extra, msg))
            } else if (code == -3) {
                // Code -3 with extra 200003 maps to 7010 only on KG; the same values on another
                // platform give 1004.
                if (tmeType == TmePlatformType.KG && extra == 200003) {
                    notifyTmeAuthorizeFail(7010, code.toString(), formatError(extra, msg))
                } else {
                    notifyTmeAuthorizeFail(1004, code.toString(), formatError(extra, msg))
                }
            } else if (code == 12) {
                notifyTmeAuthorizeFail(1009, code.toString(), formatError(extra, msg))
            } else {
                notifyTmeAuthorizeFail(1001, code.toString(), formatError(extra, msg))
            }
        }
    }

    override fun release() {
        super.release()
        // Clearing after super.release stops SoftCallbackHolder from forwarding a late SDK result.
        callbackHolder.reference.clear()
    }

    /**
     * Only the three credential extras are carried over from the old authorizer.
     */
    override fun onRestore(old: TmeAuthorizer) {
        this.putExtra("openId", old.getExtra("openId"))
        this.putExtra("openToken", old.getExtra("openToken"))
        this.putExtra("expireTime", old.getExtra("expireTime"))
    }

    override val loginType: String get() = "APP_APP"

    /**
     * For example, extra 5 with msg "denied" gives "5 - denied", and a null or empty msg gives
     * "5".
     */
    private fun formatError(extra: Int, msg: String?): String {
        return if (msg != null && msg.isNotEmpty()) {
            extra.toString() + " - " + msg
        } else {
            extra.toString()
        }
    }

    private fun saveActiveState() {
        // The key joins cuid and pid without a separator, so the active flag is kept per device
        // and pid pair.
        PrefsUtils.putDefaultPref(BaseApplication.appContext, tmeConfig.cuid + tmeConfig.pid, true)
    }

    private fun readActiveState(): Boolean {
        // Reads false when nothing has been saved for this key.
        return PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            tmeConfig.cuid + tmeConfig.pid,
            false
        ) as Boolean
    }

    companion object {
        /**
         * Callback URLs passed to the SDK, one per platform that has a login branch in authorize.
         */
        private const val TME_AUTH_CALLBACK_QM = TMECallbackActivity.URL_QQMUSIC
        private const val TME_AUTH_CALLBACK_KG = TMECallbackActivity.URL_KGMUSIC
        private const val TME_AUTH_CALLBACK_KW = TMECallbackActivity.URL_KWMUSIC
    }
}
