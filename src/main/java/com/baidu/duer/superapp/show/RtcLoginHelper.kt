/*
 * Runs the RTC login flow. loginIfNeeded checks the shared RtcAuthState, the network and the
 * account, then marks the state AUTHORIZING. A coroutine then takes an app-login response from the
 * preferences cache or the network and passes its RTC token to RtcWrapper. The response is cached
 * as JSON under one preferences key, which getCachedLoginResponse, the uid and user-info
 * accessors, and updateCachedUserInfo all read back. logout bumps loginGeneration under this
 * object's lock, and a running login re-checks its captured generation under the same lock before
 * it writes the cache or finishes, so a logout in between stops it.
 */
package com.baidu.duer.superapp.show

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.RtcAuthState
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.service.user.AppLoginResponse
import com.baidu.duer.superapp.service.user.AppLoginUserInfo

import app.notify.DisplayNameCallback
import app.util5.PrefsUtils

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import network.RtcNetworkHelper

import log.Logger2

import analytics.Analytics

import account.AccountService

object RtcLoginHelper {

    const val TAG = "LoginHelper"

    // Bumped by logout, so a login started before it cannot store or apply its result.
    @Volatile
    private var loginGeneration = 0

    @JvmStatic
    fun loginIfNeeded(useCache: Boolean) {
        Logger2.tag(TAG).info("loginIfNeeded: useCache $useCache")

        // Only AUTHORIZED and AUTHORIZING block a new call, so a login that ended in ERROR can be
        // retried.
        if (RtcAuthState.Companion.instance.state == RtcAuthState.State.AUTHORIZED
            || RtcAuthState.Companion.instance.state == RtcAuthState.State.AUTHORIZING) {
            Logger2.tag(TAG).info("ignore new login request")
            return
        }

        if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            Logger2.tag(TAG).info("network error")
            RtcAuthState.Companion.instance.updateState(RtcAuthState.State.ERROR)
            return
        }

        val service = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        if (!service.isLoggedIn()) {
            Logger2.tag(TAG).info("not login")
            RtcAuthState.Companion.instance.updateState(RtcAuthState.State.ERROR)
            return
        }

        val rtcAuthCallback = object : DisplayNameCallback<Any> {
            override fun onSuccess(data: Any?) {
                Logger2.tag(TAG).info("rtcAuthCallback onSuccess")
                RtcAuthState.Companion.instance.updateState(RtcAuthState.State.AUTHORIZED)
            }

            override fun onFail(code: Int, errorMsg: String) {
                Logger2.tag(TAG).error("rtcAuthCallback onFail: code=$code errorMsg=$errorMsg")
                RtcAuthState.Companion.instance.updateState(RtcAuthState.State.ERROR)
            }
        }

        Logger2.tag(TAG).info("start login")
        // Captured before launching, so the coroutine can tell whether logout ran after this
        // point.
        val generation = loginGeneration

        RtcAuthState.Companion.instance.reset()
        // The state is set before the coroutine starts, so a call arriving meanwhile returns at
        // the first check instead of starting a second login.
        RtcAuthState.Companion.instance.updateState(RtcAuthState.State.AUTHORIZING)

        GlobalScope.launch {
            var loginResponse: AppLoginResponse? = null
            try {
                val cachedResponse = getCachedLoginResponse()
                // The cache is used only when useCache is true and the cached response holds a
                // non-null rtcToken; otherwise the network is asked.
                if (useCache && hasRtcToken(cachedResponse)) {
                    Logger2.tag(TAG).info("use cached appLogin resp localResp=$cachedResponse")
                    loginResponse = cachedResponse
                } else {
                    Logger2.tag(TAG).info("use remote appLogin resp")
                    synchronized(this@RtcLoginHelper) {
                        // The cached token is nulled before the request, so a failed request
                        // leaves no old token to reuse later; uid and user info in the cache
                        // remain.
                        if (generation == loginGeneration) clearRtcToken()
                    }
                    val response = requestAppLogin()
                    // A response without a token is neither saved nor used, so loginResponse stays
                    // null and the finally block reports ERROR.
                    if (hasRtcToken(response)) {
                        synchronized(this@RtcLoginHelper) {
                            if (generation == loginGeneration) saveLoginResponse(response)
                        }
                        loginResponse = response
                    }
                }
            } catch (e: Exception) {
                // This also catches the RuntimeException from LoginResponseCallback; the failure
                // surfaces as ERROR in finally.
                Logger2.tag(TAG).error("appLogin resp error: ${e.message}")
            } finally {
                // runs on every path, so a failed request of a login not ended by logout always
                // ends in ERROR
                synchronized(this@RtcLoginHelper) {
                    // After a logout, nothing is stored or applied, and the state is left as
                    // logout reset it.
                    if (generation != loginGeneration) {
                        Logger2.tag(TAG).info("login ended by logout")
                    } else if (!hasRtcToken(loginResponse)) {
                        Logger2.tag(TAG).error("appLogin resp error: invalid resp")
                        RtcAuthState.Companion.instance.updateState(RtcAuthState.State.ERROR)
                    } else {
                        // The non-null assertion holds because hasRtcToken has just returned true
                        // for this value.
                        loginRtc(loginResponse!!, rtcAuthCallback)
                    }
                }
            }
        }
    }

    private fun hasRtcToken(appLoginResponse: AppLoginResponse?) : Boolean {
        // True only when the response, its data and its rtcToken are all non-null.
        return appLoginResponse?.data?.rtcToken != null
    }

    @JvmStatic
    fun logout() {
        Logger2.tag(TAG).debug("logout")

        synchronized(this) {
            // Incremented inside the same lock the login coroutine uses, so its next generation
            // check sees the logout.
            loginGeneration++
            RtcWrapper.instance.resetRtcContext()
            clearCache()
            RtcAuthState.Companion.instance.reset()
        }
    }

    private fun loginRtc(loginResponse: AppLoginResponse, callback: DisplayNameCallback<*>) {
        val loginData = loginResponse.data
        val userInfo = loginData.userInfo
        val userName = if (userInfo == null) null else userInfo.getNickName()
        RtcWrapper.instance.login(loginData.getRtcToken(), loginData.getUid(), userName, callback)
        Analytics.setUserId(BaseApplication.getAppContext(), loginData.getUid())
    }

    private suspend fun requestAppLogin() : AppLoginResponse {
        // Suspends until LoginResponseCallback resumes it with the entity or an exception.
        return suspendCancellableCoroutine { continuation ->
            RtcNetworkHelper().requestAppLogin(LoginResponseCallback(continuation))
        }
    }

    private fun saveLoginResponse(loginResponse: AppLoginResponse) {
        PrefsUtils.putDefaultPref(BaseApplication.getAppContext(), "RTC_APP_LOGIN_RESPONSE", JSON.toJSONString(loginResponse));
    }

    private fun clearCache() {
        PrefsUtils.removeDefaultPref(BaseApplication.getAppContext(), "RTC_APP_LOGIN_RESPONSE")
    }

    private fun clearRtcToken() {
        // With no cache or no data there is no token to clear.
        val loginResponse = getCachedLoginResponse() ?: return
        if (loginResponse.data == null) return

        loginResponse.data.setRtcToken(null)
        saveLoginResponse(loginResponse)
    }

    @JvmStatic
    fun getCachedLoginResponse() : AppLoginResponse? {
        try {
            val loginResponseString =
                PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), "RTC_APP_LOGIN_RESPONSE", "")
            // The empty default stands for "no cache", so null is returned then.
            if (!TextUtils.isEmpty(loginResponseString)) {
                return JSON.parseObject(loginResponseString, AppLoginResponse::class.java)
            }
        } catch (e: Exception) {
            // An unreadable cache is logged and treated like no cache.
            Logger2.tag(TAG).error("fail to get cached appLoginResponse", e)
        }

        return null
    }

    @JvmStatic
    val cachedUid : String?
        get() {
            return getCachedLoginResponse()?.data?.uid
        }

    @JvmStatic
    val cachedUserInfo : AppLoginUserInfo? get() {
        return getCachedLoginResponse()?.data?.userInfo
    }

    @JvmStatic
    fun updateCachedUserInfo(displayName: String?, avatar: String?) {
        val loginResponse = getCachedLoginResponse()
        // Null arguments keep the existing values; without userInfo nothing changes, but an
        // existing response is still re-saved.
        loginResponse?.data?.userInfo?.also {

            if (displayName != null) {
                it.setNickName(displayName)
            }

            if (avatar != null) {
                it.setHeadImg(avatar)
            }
        }
        if (loginResponse != null) {
            saveLoginResponse(loginResponse)
        }
    }
}
