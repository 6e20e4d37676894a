/*
 * Asks a router service over HTTP for its configuration and pairing status, caches the answer and
 * reports the result through callbacks. fetchCurrentRouterInfo does the request: it starts a
 * coroutine, turns the callback-based JsonRequest into a suspending call and gives it three
 * seconds. On status 0 it stores routerInfo and paired, and sets deviceMatched when the selected
 * device's sn equals the returned cuid. checkRouterStatus wraps that fetch and turns it into a
 * pair result with a parameter map. A shared singleton also tracks which serial numbers have been
 * reported.
 */
package com.baidu.duer.superapp.duerrouter

import app.request.JsonRequest
import app.router2.DuerRouterListener
import app.router2.RouterInfoCallback
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.service.duerrouter.DuerRouterInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2

/**
 * Description : 小度路由器管理类
 */
class DuerRouterManager {

    companion object {
        private const val TAG = "DuerRouterManager"

        /**
         * Fixed value sent as the "random" field of the request payload.
         */
        private const val ALPHABET = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"

        @Volatile
        private var instance: DuerRouterManager? = null

        fun getInstance(): DuerRouterManager {
            return instance ?: synchronized(this) {
                instance ?: DuerRouterManager().also { instance = it }
            }
        }
    }

    /**
     * Reset to false at the start of every fetch, and true only after a status-0 reply whose cuid
     * equals the selected router device's sn.
     */
    private var deviceMatched = false
    private var paired = false
    /**
     * Holds the last status-0 reply until checkRouterStatus consumes it.
     */
    private var routerInfo: DuerRouterInfo? = null
    private val reportedSns = HashMap<String, Boolean>()

    /**
     * Runs on GlobalScope's default dispatcher, so callbacks arrive off the caller's thread; a
     * non-null callback gets exactly one of onSuccess or onFail.
     */
    fun fetchCurrentRouterInfo(callback: DuerRouterListener?) {
        deviceMatched = false
        GlobalScope.launch {
            // If 3000 ms pass before the request finishes, withTimeoutOrNull returns null and the
            // elvis at the end calls onFail.
            withTimeoutOrNull(3000) {
                val info = try {
                    /**
                     * 获取当前路由器信息
                     */
                    val timeStamp = "${System.currentTimeMillis() / 1000}"
                    val requestObj = JSONObject()
                    requestObj.put("timeStamp", timeStamp)
                    val payloadObj = JSONObject()
                    payloadObj.put("random", ALPHABET)
                    payloadObj.put("timeStamp", timeStamp)
                    requestObj.put("payload", payloadObj)
                    val json = requestObj.toString()
                    val requestUrl = "http://router-service.example:8602/app/v2/get_router_configure_status"
                    // Resumes with the body on success; a null body or a failed request resumes
                    // with an exception, which the catch below turns into null.
                    suspendCancellableCoroutine<DuerRouterInfo> { cont ->
                        val request = JsonRequest(DuerRouterInfo::class.java, requestUrl, object : ResponseCallback2<DuerRouterInfo> {
                            override fun onSuccess(response: Response2<DuerRouterInfo>) {
                                val entity = response.body
                                if (entity != null) {
                                    cont.resume(entity)
                                } else {
                                    cont.resumeWithException(RuntimeException("Response entity is null"))
                                }
                            }

                            override fun onFail(errorCode: Int, throwable: Throwable) {
                                cont.resumeWithException(RuntimeException("Request fail: $errorCode", throwable))
                            }
                        })
                        // A fresh tag object lets the cancellation handler cancel only this
                        // request.
                        request.tag = Any()
                        request.body = json
                        // Registered before send, so a timeout also cancels the HTTP request in
                        // flight.
                        cont.invokeOnCancellation {
                            HttpClient.getInstance().cancel(request.tag)
                        }
                        HttpClient.getInstance().send(request)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                // A failed request (null) and a non-zero status both go to onFail and leave paired
                // and routerInfo with their earlier values.
                if (info?.status == 0) {
                    Logger2.getLogger(TAG).debug("getCurrentDuerRouterInfo Success,cuid : ${info.cuid}")

                    routerInfo = info
                    paired = info.isPaired

                    val device = DeviceConnectionManager.getInstance().selectedDevice
                    if (device != null) {
                        if (device.containsType("general_router")) {
                            Logger2.getLogger(TAG).debug("getCurrentDuerRouterInfo Success,sn: ${device.sn}")

                            // The cast depends on the containsType check above; only an exact
                            // sn/cuid match sets the flag.
                            if ((device as GeneralDevice).sn == info.cuid) {
                                deviceMatched = true
                            }
                        }
                    }
                    callback?.onSuccess()
                } else {
                    callback?.onFail()
                }
            } ?: callback?.onFail()
        }
    }

    /**
     * Already paired gives (false, null), unpaired with cached info gives (true, params), and any
     * fetch failure gives (false, null).
     */
    fun checkRouterStatus(listener: RouterInfoCallback?) {
        val wrapper = object : DuerRouterListener {
            override fun onSuccess() {
                if (paired) {
                    listener?.onPairResult(false, null)
                } else {
                    val info = routerInfo
                    if (info != null) {
                        // Null strings become "", isConfig is sent as 1 or 0, and present is the
                        // string "true".
                        val params = hashMapOf<String, Any>(
                                "clientId" to (info.clientId ?: ""),
                                "cuid" to (info.cuid ?: ""),
                                "sn" to (info.sn ?: ""),
                                "isConfig" to if (info.isConfig) 1 else 0,
                                "present" to true.toString()
                        )
                        // Cleared once handed over, so these params are returned once; the next
                        // successful fetch stores new info.
                        routerInfo = null
                        listener?.onPairResult(true, params)
                    } else {
                        listener?.onPairResult(false, null)
                    }
                }
            }

            override fun onFail() {
                listener?.onPairResult(false, null)
            }
        }

        fetchCurrentRouterInfo(wrapper)
    }

    fun isDeviceMatched(): Boolean {
        return deviceMatched
    }

    /**
     * Stays true for an sn until markReported records it, then false for the rest of the
     * singleton's life.
     */
    fun isUnreported(sn: String): Boolean {
        return !reportedSns.containsKey(sn)
    }

    fun isPaired(): Boolean {
        return paired
    }

    fun markReported(sn: String) {
        reportedSns[sn] = true
    }
}
