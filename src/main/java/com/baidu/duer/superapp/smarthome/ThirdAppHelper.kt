/*
 * Fetches a list of third-party app entries from a smart-home endpoint and marks each entry with
 * whether that app is installed on this device. getAppProbeInfo launches on the main scope and
 * runs fetchAppProbeInfo on the Default dispatcher. fetchAppProbeInfo calls fetchThirdAppInfo,
 * which turns the callback-based HTTP client into a suspending call through
 * ContinuationResponseCallback. Any failure along this path becomes null, and the callback then
 * gets an empty array.
 */
package com.baidu.duer.superapp.smarthome

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import app.util5.AppInfo2 as AppInfoUtil
import app.request.JsonRequest
import http.HttpClient
import http.ResponseCallback2 as ResponseCallback
import http.Response2 as Response
import logging.Logger
import account.AccountService
import app.smarthome.ProbeInfoCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

class ThirdAppHelper : CoroutineScope {

    companion object {
        const val TAG = "ThirdAppHelper"
        const val THIRD_APP_INFO_PATH = "/saiya/smarthome/thirdappinfo"
    }

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    suspend fun fetchAppProbeInfo(): JSONArray? {
        val list = fetchThirdAppInfo()
        try {
            // A null list gives zero iterations, so the !! below is only reached with a non-null
            // list.
            repeat(list?.length() ?: 0) {
                val jsonObj = list!!.optJSONObject(it)
                val packageName = jsonObj.optString("appPackageName")
                BaseApplication.getInstance().run {
                    val info = AppInfoUtil.getApkInfo(packageManager, packageName)
                    val label = info?.loadLabel(packageManager)

                    jsonObj.put("isInstalled", info != null)
                    // The device's label replaces appName only when the entry already has that key
                    // and the label is non-empty.
                    if (label != null && label.isNotEmpty() && jsonObj.has("appName")) {
                        jsonObj.put("appName", label)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return list
    }

    suspend fun fetchThirdAppInfo(): JSONArray? {
        val accountService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
                ?: return null
        // If there is no account service or no logged-in user, no request is sent and null is
        // returned.
        if (!accountService.isLoggedIn()) {
            return null
        }
        val postData = JSONObject()
            .put("phoneType", 0)
        val response = try {
            suspendCancellableCoroutine<String?> {
                val request = JsonRequest(String::class.java, THIRD_APP_INFO_PATH,
                    ContinuationResponseCallback(it))
                // A new object tag belongs to this request alone, so cancelling removes exactly
                // this request from the client.
                request.setTag(Any())
                request.setBody(postData.toString())
                it.invokeOnCancellation {
                    HttpClient.getInstance().cancel(request.getTag())
                }
                HttpClient.getInstance().enqueue(request)
            }
        } catch (e: Exception) {
            // Request failures and a null entity reach this point as exceptions from the callback
            // and become null.
            null
        }
        return try {
            // The body must parse as a JSON object; its data field is returned, or null when that
            // field is missing or is not an array.
            JSONObject(response ?: return null).optJSONArray("data")
        } catch (e: Exception) {
            null
        }
    }

    fun getAppProbeInfo(callback: ProbeInfoCallback) {
        launch {
            val result = withContext(Dispatchers.Default) {
                fetchAppProbeInfo()
            }
            if (result != null) {
                Logger.tag(TAG).log("getAppProbeInfo::\n$result")
                callback.onResult(result)
            } else {
                // A failed fetch still reports back, with an empty array.
                callback.onResult(JSONArray())
            }
        }
    }

    private class ContinuationResponseCallback(
        private val continuation: Continuation<String?>
    ) : ResponseCallback<String> {
        override fun onSuccess(response: Response<String>) {
            val entity = response.getEntity()
            if (entity != null) {
                continuation.resume(entity)
            } else {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

}
