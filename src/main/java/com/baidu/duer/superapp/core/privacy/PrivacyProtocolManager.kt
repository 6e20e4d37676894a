/*
 * Keeps one shared record of the privacy protocol: a local agreed flag and the protocol info last
 * fetched from the cloud. Both network calls post a JSON body naming an internal path to the
 * gateway URL, bridge the HTTP client's callback into a suspendCancellableCoroutine on
 * GlobalScope, and turn any exception into a null result. The fetch caches the first resource's
 * payload and marks it agreed if the local flag is set, then tells the listener. A successful
 * agree call marks the cached info as agreed, so it only has an effect after a fetch has stored
 * info.
 */
package com.baidu.duer.superapp.core.privacy

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.privacy.bean.AgreePrivacyProtocolOutput
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyProtocolOutput
import com.baidu.duer.superapp.core.privacy.bean.PrivacyProtocolInfo
import app.request.JsonRequest
import app.request.NetworkConstants
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import log.Logger2

class PrivacyProtocolManager private constructor() {
    companion object {
        private const val TAG = "PrivacyProtocolManager"
        fun getInstance(): PrivacyProtocolManager {
                if (sInstance == null) {
                    synchronized(this) {
                        if (sInstance == null) {
                            sInstance = PrivacyProtocolManager()
                        }
                    }
                }
                return sInstance!!
        }

        @Volatile
        private var sInstance: PrivacyProtocolManager? = null
    }

    /**
     * Written only through setAgreed or setPrivacyAgreed and cleared by resetState; the cloud
     * calls read it but never set it.
     */
    private var isPrivacyAgreed = false
    private var privacyInfo: PrivacyProtocolInfo? = null

    fun agreePrivacyProtocol() {
        Logger2.tag(TAG).info("agreePrivacyProtocol...")
        // Returns at once and reports nothing to the caller; the outcome is only logged and
        // written into the cached info.
        GlobalScope.launch {
            val agreePrivacyProtocolOutput: AgreePrivacyProtocolOutput? = try {
                suspendCancellableCoroutine<AgreePrivacyProtocolOutput> { continuation ->
                    JsonRequest(AgreePrivacyProtocolOutput::class.java, NetworkConstants.URL_GATEWAY, PrivacyAgreeCallback(continuation)).apply {
                        setTag(Any())
                        setBody(JSONObject(true).apply {
                            put("url", "evnonex://appserver/internal/privacy/agree")
                        }.toJSONString())
                        // Cancelling the coroutine also cancels the enqueued HTTP request.
                        continuation.invokeOnCancellation {
                            cancel()
                        }
                        HttpClient.getInstance().enqueue(this)
                    }
                }
            } catch (e: Exception) {
                // The callbacks' RuntimeExceptions land here too, so every failure reaches the
                // status check as null.
                null
            }
            // A null output gives null != 0, so failed requests take this branch and log a null
            // msg.
            if (agreePrivacyProtocolOutput?.status != 0) {
                Logger2.tag(TAG).error("agreePrivacyProtocol error,status:${agreePrivacyProtocolOutput?.msg}")
            } else {
                Logger2.tag(TAG).info("agreePrivacyProtocol result arrived")
                // Only the first resource's result is checked; a null anywhere in the chain skips
                // both logs and changes nothing.
                agreePrivacyProtocolOutput?.data?.resources?.get(0)?.result?.let { agreeResultInfo ->
                    if (agreeResultInfo.status != 0) {
                        Logger2.tag(TAG).error("agreePrivacyProtocol, ${agreeResultInfo.msg}")
                    } else {
                        Logger2.tag(TAG).info("agreePrivacyProtocol Success")
                        // Does nothing when no info has been fetched yet, and never sets
                        // isPrivacyAgreed.
                        getPrivacyInfo()?.privacyStatus = true
                    }
                }
            }
        }
    }

    /**
     * After this, the next fetch calls the cloud again even if the protocol was agreed before.
     */
    fun resetState() {
        isPrivacyAgreed = false
        privacyInfo = null
    }

    /** The cloud fetch under the name the start screen calls it. */
    fun fetchPrivacyProtocolInfo(listener: PrivacyProtocolListener?) = getPrivacyProtocolInfoFromCloud(listener)

    fun getPrivacyProtocolInfoFromCloud(getPrivacyProtocolListener: PrivacyProtocolListener?) {
        Logger2.tag(TAG).info("getPrivacyProtocolInfoFromCloud...")
        // Protocol already agreed: report failure without fetching
        if (privacyInfo != null && privacyInfo!!.privacyStatus) {
            getPrivacyProtocolListener?.onFail()
            return
        }
        // Without a dispatcher, GlobalScope.launch runs on Dispatchers.Default, so the listener is
        // called on a background thread.
        GlobalScope.launch {
            val getPrivacyProtocolOutput: GetPrivacyProtocolOutput? = try {
                suspendCancellableCoroutine<GetPrivacyProtocolOutput> { continuation ->
                    JsonRequest(GetPrivacyProtocolOutput::class.java, NetworkConstants.URL_GATEWAY, PrivacyInfoCallback(continuation)).apply {
                        setTag(Any())
                        setBody(JSONObject(true).apply {
                            put("url", "evnonex://appserver/internal/privacy/info")
                        }.toJSONString())
                        continuation.invokeOnCancellation {
                            cancel()
                        }
                        HttpClient.getInstance().enqueue(this)
                    }
                }
            } catch (e: Exception) {
                null
            }
            if (getPrivacyProtocolOutput?.status != 0) {
                Logger2.tag(TAG).error("getPrivacyProtocolInfoFromCloud Error :${getPrivacyProtocolOutput?.msg}")
                getPrivacyProtocolListener?.onFail()
            } else {
                // The first resource's payload replaces the cache, and it may be null; the
                // listener then receives null.
                setPrivacyInfo(getPrivacyProtocolOutput?.data?.resources?.get(0)?.payLoad)
                // The local flag wins over the cloud: with the flag true and a payload whose
                // privacyStatus is false, the cached info ends up true.
                if (isAgreed()) {
                    getPrivacyInfo()?.privacyStatus = true
                }
                Logger2.tag(TAG).info("getPrivacyProtocolInfoFromCloud Success:${getPrivacyInfo()?.isPrivacySwitchOpen()},${getPrivacyInfo()?.privacyStatus}")
                getPrivacyProtocolListener?.onInfoLoaded(getPrivacyInfo())
            }
        }
    }

    fun isPrivacySwitchOpen(): Boolean {
        // False when nothing has been fetched or after resetState.
        return privacyInfo?.isPrivacySwitchOpen() ?: false
    }

    fun isAgreed(): Boolean {
        return isPrivacyAgreed
    }

    fun setAgreed(z: Boolean) {
        isPrivacyAgreed = z
    }

    /**
     * Writes the same flag as setAgreed.
     */
    fun setPrivacyAgreed(z: Boolean) {
        isPrivacyAgreed = z
    }

    fun getPrivacyInfo(): PrivacyProtocolInfo? {
        return privacyInfo
    }

    fun setPrivacyInfo(privacyProtocolInfo: PrivacyProtocolInfo?) {
        privacyInfo = privacyProtocolInfo
    }

    /**
     * Maps HTTP outcomes onto the suspended call: a non-null entity resumes it with that value,
     * while a null entity or a failure resumes it with an exception that agreePrivacyProtocol
     * turns into null.
     */
    private class PrivacyAgreeCallback(private val continuation: Continuation<AgreePrivacyProtocolOutput>) : ResponseCallback2<AgreePrivacyProtocolOutput> {

        override fun onSuccess(response: Response2<AgreePrivacyProtocolOutput>) {
            response.getEntity().let {
                if (it == null) {
                    continuation.resumeWithException(RuntimeException("Response entity is null"))
                } else {
                    continuation.resume(it)
                }
            }
        }

        override fun onFail(errorCode: Int, ex: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $errorCode", ex)) // 请求失败
        }
    }

    /**
     * Same mapping as PrivacyAgreeCallback, for the info fetch.
     */
    private class PrivacyInfoCallback(private val continuation: Continuation<GetPrivacyProtocolOutput>) : ResponseCallback2<GetPrivacyProtocolOutput> {

        override fun onSuccess(response: Response2<GetPrivacyProtocolOutput>) {
            response.getEntity().let {
                if (it == null) {
                    continuation.resumeWithException(RuntimeException("Response entity is null"))
                } else {
                    continuation.resume(it)
                }
            }
        }

        override fun onFail(errorCode: Int, ex: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $errorCode", ex)) // 请求失败
        }
    }

    /**
     * onFail is called both when the cached info is already agreed and when the fetch fails, so a
     * listener cannot tell the two cases apart.
     */
    interface PrivacyProtocolListener {
        fun onInfoLoaded(privacyProtocolInfo: PrivacyProtocolInfo?)
        fun onFail()
    }
}
