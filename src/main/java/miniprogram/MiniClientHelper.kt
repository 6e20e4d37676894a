/*
 * Wraps four authenticated HTTP calls for mini programs: each public method builds a JsonRequest
 * subclass bound to a fixed path, adds a JSON body where the call needs one, and hands the request
 * to the shared HttpClient. The response goes to a matching ResponseCallback2, which logs the raw
 * entity, parses it with fastjson when ResponseUtils reports success, and passes a success flag
 * plus the parsed data to the caller's listener. Server-side or transport failures both reach the
 * listener as false, with null data or, for the status update, the app id. The class keeps no
 * state between calls.
 */
package miniprogram

import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.dcs.util.util.CommonUtil
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.miniprogram.bean.MiniListInfo
import com.baidu.duer.superapp.miniprogram.bean.MiniProgramUrlInfo
import com.baidu.duer.superapp.miniprogram.bean.MiniTokenInfo
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils

class MiniClientHelper {

    /**
     * Carries a String entity class and a fixed path; all sending and parsing behaviour comes from
     * JsonRequest.
     */
    class FetchUrlRequest(clazz: Class<String>?, callback: FetchUrlCallback) :
        JsonRequest<String>(clazz, "/xiaoduapp/v1/http", callback) {
    }

    class FetchUrlCallback(private val miniProgramUrlListener: MiniProgramCallback?) :
        ResponseCallback2<String> {
        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "fetchMiniProgramUrl response=" + response.entity)
            if (ResponseUtils.isSuccess(response)) {
                // Parses the raw JSON text into MiniProgramUrlInfo; only the first resource entry
                // is used.
                val info: MiniProgramUrlInfo = JSON.parseObject(
                    response.entity,
                    MiniProgramUrlInfo::class.java
                )
                // Every step of the chain is null-safe, and getOrNull(0) covers an empty resource
                // list, so a successful response without a URL reaches the listener as true with a
                // null URL; callers must check the URL as well as the flag.
                miniProgramUrlListener?.onResult(
                    true,
                    info.payload?.resources?.getOrNull(0)?.payload?.item?.miniProgramUrl
                )
            } else {
                miniProgramUrlListener?.onResult(false, null)
            }
        }

        /**
         * The listener is told before the error is logged, and neither the code nor the throwable
         * is passed on to it.
         */
        override fun onFail(code: Int, e: Throwable) {
            miniProgramUrlListener?.onResult(false, null)
            AudioLog.verbose(TAG, "fetchMiniProgramUrl code=$code $e")
        }

    }

    class TokenRequest(clazz: Class<String>?, callback: TokenCallback?) :
        JsonRequest<String>(
            clazz, "/xiaoduapp/v1/Miniprogram/genthirdpartytoken", callback
        )

    class TokenCallback(private val listener: ThirdPartyTokenListener) :
        ResponseCallback2<String> {
        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "fetchThirdPartyToken response=" + response.entity)
            if (ResponseUtils.isSuccess(response)) {
                val info: MiniTokenInfo = JSON.parseObject(
                    response.entity,
                    MiniTokenInfo::class.java
                )
                // The whole parsed MiniTokenInfo is handed over; MiniProgramManager caches it per
                // device.
                listener.onResult(true, info)
            } else {
                listener.onResult(false, null)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            listener.onResult(false, null)
            AudioLog.verbose(TAG, "fetchThirdPartyToken code=$code $e")
        }
    }

    class ListRequest(clazz: Class<String>?, callback: ListCallback?) :
        JsonRequest<String>(clazz, "/xiaoduapp/v1/Miniprogram/list", callback) {
    }

    class ListCallback(private val listener: MiniListListener) : ResponseCallback2<String> {
        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "getMiniProgramList response=" + response.entity)
            if (ResponseUtils.isSuccess(response)) {
                // Declared nullable, unlike the other parsed beans, and handed on as is;
                // MiniListHandler null-checks it before walking the list.
                val info: MiniListInfo? = JSON.parseObject(
                    response.entity,
                    MiniListInfo::class.java
                )
                listener.onResult(true, info)
            } else {
                listener.onResult(false, null)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            listener.onResult(false, null)
            AudioLog.verbose(TAG, "getMiniProgramList code=$code $e")
        }
    }

    class UpdateStatusRequest(
        clazz: Class<String>?,
        callback: UpdateStatusCallback?
    ) :
        JsonRequest<String>(
            clazz, "/xiaoduapp/v1/Miniprogram/updateStatus", callback
        )

    /**
     * Holds the app id it was built with, so every outcome, success or failure, tells the listener
     * which program the status change concerned.
     */
    class UpdateStatusCallback(private val listener: OpenMiniListener, private val appId: String) :
        ResponseCallback2<String> {
        override fun onSuccess(response: Response2<String>) {
            AudioLog.verbose(TAG, "openMiniProgram response=" + response.entity)
            if (ResponseUtils.isSuccess(response)) {
                listener.onResult(true, appId)
            } else {
                listener.onResult(false, appId)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            listener.onResult(false, appId)
            AudioLog.verbose(TAG, "openMiniProgram code=$code $e")
        }
    }


    /**
     * Asks the server to turn an album and track pair into a mini program URL; the result arrives
     * through FetchUrlCallback.
     */
    fun fetchMiniProgramUrl(
        trackId: String?,
        albumId: String?,
        miniProgramUrlListener: MiniProgramCallback?
    ) {
        val request = FetchUrlRequest(String::class.java, FetchUrlCallback(miniProgramUrlListener))
        val body = JSONObject()
        // The album id fills the first placeholder and the track id the second, matching the
        // parameter names in the query; the whole string is sent as the url field of the JSON
        // body.
        val audioUrl =
            String.format("evnonex://audio_unicast/api/miniprogram?type=dumi&album_id=%s&track_id=%s&filter_sale=1",
                    albumId, trackId)
        body.put("url", audioUrl)
        AudioLog.verbose(TAG, "fetchThirdPartyToken audioUrl=$audioUrl")
        request.setNeedAuth(true)
        request.setBody(body.toJSONString())
        HttpClient.getInstance().post(request)
    }

    /**
     * Requests a third-party token for appId and identifies the phone by
     * CommonUtil.getDeviceUniqueID() in the phoneID field.
     */
    fun fetchThirdPartyToken(appId: String, mThirdPartyTokenListener: ThirdPartyTokenListener) {
        val request = TokenRequest(String::class.java, TokenCallback(mThirdPartyTokenListener))
        val body = JSONObject()
        body.put("appid", appId)
        body.put("phoneID", CommonUtil.getDeviceUniqueID())
        request.setNeedAuth(true)
        request.setBody(body.toJSONString())
        HttpClient.getInstance().post(request)
    }

    /**
     * Unlike the other three calls this one uses GET and sends no body, so there are no per-call
     * parameters.
     */
    fun getMiniProgramList(miniListInfoListener: MiniListListener) {
        val request =
            ListRequest(String::class.java,
                ListCallback(miniListInfoListener))
        request.setNeedAuth(true)
        HttpClient.getInstance().get(request)
    }


    /**
     * Opening here means sending status enable for appId to the server; nothing is launched
     * locally, and the callback only reports whether the update succeeded.
     */
    fun openMiniProgram(appId: String, openMiniListener: OpenMiniListener) {
        val request =
            UpdateStatusRequest(String::class.java,
                UpdateStatusCallback(openMiniListener, appId))
        val body = JSONObject()
        body.put("appid", appId)
        body.put("status", "enable")
        request.setNeedAuth(true)
        request.setBody(body.toJSONString())
        HttpClient.getInstance().post(request)
    }

    interface ThirdPartyTokenListener {
        fun onResult(isSuc: Boolean, info: MiniTokenInfo?)
    }

    interface OpenMiniListener {
        /**
         * Receives the app id on failure as well as on success.
         */
        fun onResult(isSuc: Boolean, appId: String)
    }

    interface MiniListListener {
        fun onResult(isSuc: Boolean, info: MiniListInfo?)
    }

    companion object {
        const val TAG = "MiniClientHelper"
    }
}
