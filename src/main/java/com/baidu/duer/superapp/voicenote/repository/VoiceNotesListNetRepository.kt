/*
 * Exposes voice note operations as suspend functions built on a callback-based HTTP client: list,
 * store, update, delete, fetch by id, BOS session token and BOS link. Each method builds a JSON
 * body that pairs one of the companion's endpoint paths under "url" with its arguments under
 * "params". It posts that body to NetworkConstants.devGatewayUrl through a JsonRequest and
 * suspends inside suspendCancellableCoroutine. A private callback per result type resumes the
 * coroutine with the parsed entity or with a RuntimeException. Cancelling the coroutine cancels
 * the in-flight request by its tag, and the class keeps no state of its own.
 */
package com.baidu.duer.superapp.voicenote.repository

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.device.model.GetBosSessionTokenBean
import com.baidu.duer.superapp.voicenote.model.DeleteVoiceNotesBean
import com.baidu.duer.superapp.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.superapp.voicenote.model.GetVoiceNotesByNoteIdBean
import com.baidu.duer.superapp.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.superapp.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean
import app.request.JsonRequest
import app.request.NetworkConstants
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import http.HttpClient
import http.Response2
import http.ResponseCallback2

/**
 * 语音笔记列表网络请求
 */
class VoiceNotesListNetRepository : VoiceNoteService {

    /**
     * These paths are never requested directly; each one is sent as the "url" value inside the
     * JSON body, while the HTTP request itself always goes to the gateway URL.
     */
    companion object {
        const val voiceNotesListUrl = "evnonex://appserver/bot/dma/VoiceNotesList"
        const val storeVoiceNotesUrl = "evnonex://appserver/bot/dma/StoreVoiceNotes"
        const val deleteVoiceNotesUrl = "evnonex://appserver/bot/dma/DeleteVoiceNotes"
        const val getVoiceNotesByNoteIdUrl = "evnonex://appserver/bot/dma/GetVoiceNotesByNoteId"
        const val updateVoiceNotesByNoteIdUrl = "evnonex://appserver/bot/dma/UpdateVoiceNotesByNoteId"

        /**
         * Paths for BOS access: the first returns a session token, the second an authorised link
         * for a list of directories.
         */
        const val getBosSessionTokenUrl = "evnonex://appserver/bot/dma/GetBosSessionToken"
        const val getVoiceNoteBosUrlUrl = "evnonex://appserver/bot/dma/GetVoiceNoteBosUrl"
    }

    /**
     * 查询语音笔记列表
     *
     * @param page       页码
     * @param pageSize   每页大小
     * @param isFirst    是否首页
     */
    override suspend fun getVoiceNotesList(
        page: Int,
        pageSize: Int,
        isFirst: Boolean
    ): VoiceNotesListBean = suspendCancellableCoroutine { cont ->
        val params = mutableMapOf<String, Any?>().apply {
            put("page", page)
            put("pageSize", pageSize)
        }
        // Every method sends to this same gateway URL, so the endpoint is chosen only by the
        // body's "url" field.
        val url = NetworkConstants.devGatewayUrl

        // JSONObject(true) keeps insertion order, so "url" comes before "params" in the serialised
        // text. For example, page 2 and pageSize 20 give
        // {"url":"...VoiceNotesList","params":{"page":2,"pageSize":20}}.
        val body = JSONObject(true).apply {
            put("url", voiceNotesListUrl)
            params?.apply {
                val p = JSONObject(true)
                // Copies each map entry into an ordered JSONObject, so the params keep the order
                // in which they were put.
                forEach {
                    p[it.key] = it.value
                }
                put("params", p)
            }
        }.toJSONString()

        // The class token tells JsonRequest which bean to parse the response into, and the
        // callback hands that bean to cont.
        val request = JsonRequest(VoiceNotesListBean::class.java, url,
            VoiceNotesListCallback(cont)
        ).apply {
            // A fresh Any() equals only itself, so the tag passed to cancel below matches this
            // request and no other.
            tag = Any()
            setBody(body)
        }
        // Registered before send, so a cancellation that arrives while the request is in flight
        // still cancels it; if the coroutine is already cancelled, the handler runs at once.
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        // After this call the coroutine stays suspended until VoiceNotesListCallback resumes it or
        // the coroutine is cancelled.
        HttpClient.getInstance().send(request)
    }

    /**
     * 存储语音笔记
     *
     * @param noteId            笔记 Id
     * @param pcm               语音笔记音频
     * @param asrRes            ASR 结果
     * @param noteTitle         笔记标题
     * @param noteCreateTime    创建时间
     * @param pcmDuration       音频时长
     * @param notePreview       笔记预览
     */
    override suspend fun storeVoiceNote(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteCreateTime: Long,
        pcmDuration: Int,
        notePreview: String
    ): StoreVoiceNotesBean = suspendCancellableCoroutine { cont ->
        val params = mutableMapOf<String, Any?>().apply {
            // pcm and asrRes go into the body as the strings given; no encoding or size check is
            // applied here.
            put("noteId", noteId)
            put("pcm", pcm)
            put("asrRes", asrRes)
            put("noteTitle", noteTitle)
            // noteCreateTime (Long) and pcmDuration (Int) are written as JSON numbers, not
            // strings.
            put("noteCreateTime", noteCreateTime)
            put("pcmDuration", pcmDuration)
            put("notePreview", notePreview)
        }
        val url = NetworkConstants.devGatewayUrl

        val body = JSONObject(true).apply {
            put("url", storeVoiceNotesUrl)
            params?.apply {
                val p = JSONObject(true)
                forEach {
                    p[it.key] = it.value
                }
                put("params", p)
            }
        }.toJSONString()

        // Same pattern as the list call: the response is parsed into StoreVoiceNotesBean,
        // StoreVoiceNotesCallback resumes the coroutine, and a unique tag makes the request
        // cancellable.
        val request = JsonRequest(StoreVoiceNotesBean::class.java, url,
            StoreVoiceNotesCallback(cont)
        ).apply {
            tag = Any()
            setBody(body)
        }
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        HttpClient.getInstance().send(request)
    }

    /**
     * 获取BOS临时密钥
     */
    override suspend fun getBosSessionToken(): GetBosSessionTokenBean = suspendCancellableCoroutine { cont ->
        val url = NetworkConstants.devGatewayUrl
        // The call takes no arguments, yet an empty "params" object is still sent, so the body
        // keeps the shared shape: {"url":"...GetBosSessionToken","params":{}}.
        val body = JSONObject(true).apply {
            put("url", getBosSessionTokenUrl)
            val p = JSONObject(true)
            put("params", p)
        }.toJSONString()

        // The token bean type comes from the device model package but is fetched through the same
        // gateway as the note calls.
        val request = JsonRequest(GetBosSessionTokenBean::class.java, url,
            GetBosSessionTokenCallback(cont)
        ).apply {
            tag = Any()
            setBody(body)
        }
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        HttpClient.getInstance().send(request)
    }

    /**
     * 更新语音笔记
     */
    override suspend fun updateVoiceNote(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteModifyTime: Long,
        notePreview: String
    ): UpdateVoiceNotesByNoteIdBean = suspendCancellableCoroutine { cont ->

        val params = mutableMapOf<String, Any?>().apply {
            // noteModifyTime takes the place that noteCreateTime has in the store call.
            put("noteId", noteId)
            put("asrRes", asrRes)
            put("noteTitle", noteTitle)
            put("noteModifyTime", noteModifyTime)
            put("notePreview", notePreview)
        }
        val url = NetworkConstants.devGatewayUrl

        // Built like the other bodies, with the update-by-noteId path under "url" and the map
        // copied in insertion order under "params".
        val body = JSONObject(true).apply {
            put("url", updateVoiceNotesByNoteIdUrl)
            params?.apply {
                val p = JSONObject(true)
                forEach {
                    p[it.key] = it.value
                }
                put("params", p)
            }
        }.toJSONString()
        // The parsed UpdateVoiceNotesByNoteIdBean is delivered through
        // UpdateVoiceNotesByNoteIdCallback.
        val request = JsonRequest(UpdateVoiceNotesByNoteIdBean::class.java, url,
            UpdateVoiceNotesByNoteIdCallback(cont)
        ).apply {
            tag = Any()
            setBody(body)
        }
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        HttpClient.getInstance().send(request)
    }

    /**
     * 获取语音笔记的BOS授权链接
     *
     * @param bosDir    BOS目录
     */
    override suspend fun getBosUrl(bosDir: String): GetVoiceNoteBosUrlBean = suspendCancellableCoroutine { cont ->
        val p = JSONObject().apply {
            // Wraps the single bosDir in a one-element array, so a directory "a/b" becomes
            // {"bosDirList":["a/b"]}; p holds one key, so its ordering plays no role.
            val dirList = JSONArray()
            dirList.add(bosDir)
            put("bosDirList", dirList)
        }

        val url = NetworkConstants.devGatewayUrl

        // Here "params" is the prebuilt object p rather than a copy of a parameter map.
        val body = JSONObject(true).apply {
            put("url", getVoiceNoteBosUrlUrl)
            put("params", p)
        }.toJSONString()

        val request = JsonRequest(GetVoiceNoteBosUrlBean::class.java, url,
            GetVoiceNoteBosUrlCallback(cont)
        ).apply {
            tag = Any()
            setBody(body)
        }
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        HttpClient.getInstance().send(request)
    }

    /**
     * Deletes one note by id with the body
     * {"url":"...DeleteVoiceNotes","params":{"noteId":<noteId>}}.
     */
    override suspend fun deleteVoiceNote(noteId: String): DeleteVoiceNotesBean = suspendCancellableCoroutine { cont ->
        val params = mutableMapOf<String, Any?>().apply {
            put("noteId", noteId)
        }
        val url = NetworkConstants.devGatewayUrl

        val body = JSONObject(true).apply {
            put("url", deleteVoiceNotesUrl)
            params?.apply {
                val p = JSONObject(true)
                forEach {
                    p[it.key] = it.value
                }
                put("params", p)
            }
        }.toJSONString()

        val request = JsonRequest(DeleteVoiceNotesBean::class.java, url,
            DeleteVoiceNotesCallback(cont)
        ).apply {
            tag = Any()
            setBody(body)
        }
        cont.invokeOnCancellation {
            HttpClient.getInstance().cancel(request.tag)
        }
        HttpClient.getInstance().send(request)
    }

    /**
     * Fetches one note using the same body shape, with the GetVoiceNotesByNoteId path and noteId
     * as the only param.
     */
    override suspend fun getVoiceNoteByNoteId(noteId: String): GetVoiceNotesByNoteIdBean =
        suspendCancellableCoroutine { cont ->
            val params = mutableMapOf<String, Any?>().apply {
                put("noteId", noteId)
            }
            val url = NetworkConstants.devGatewayUrl

            val body = JSONObject(true).apply {
                put("url", getVoiceNotesByNoteIdUrl)
                params?.apply {
                    val p = JSONObject(true)
                    forEach {
                        p[it.key] = it.value
                    }
                    put("params", p)
                }
            }.toJSONString()

            val request = JsonRequest(GetVoiceNotesByNoteIdBean::class.java, url,
                GetVoiceNotesByNoteIdCallback(cont)
            ).apply {
                tag = Any()
                setBody(body)
            }
            cont.invokeOnCancellation {
                HttpClient.getInstance().cancel(request.tag)
            }
            HttpClient.getInstance().send(request)
        }

    /**
     * 查询语音笔记列表回调
     */
    private class VoiceNotesListCallback(
        private val continuation: Continuation<VoiceNotesListBean>
    ) : ResponseCallback2<VoiceNotesListBean> {

        /**
         * A success without a parsed entity is turned into a failure, so callers of
         * getVoiceNotesList get either a non-null bean or an exception.
         */
        override fun onSuccess(response: Response2<VoiceNotesListBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * The status code goes into the message and the original Throwable becomes the cause; code
         * 500 gives "Request fail: 500".
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * 存储语音笔记回调
     */
    private class StoreVoiceNotesCallback(
        private val continuation: Continuation<StoreVoiceNotesBean>
    ) : ResponseCallback2<StoreVoiceNotesBean> {

        /**
         * A null entity resumes with an exception rather than a null bean, because the suspend
         * function's return type is non-null.
         */
        override fun onSuccess(response: Response2<StoreVoiceNotesBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * If the coroutine was cancelled first, kotlinx ignores a resume on the cancelled
         * continuation, so a late failure does not reach the caller.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * 获取BOS临时密钥回调
     */
    private class GetBosSessionTokenCallback(
        private val continuation: Continuation<GetBosSessionTokenBean>
    ) : ResponseCallback2<GetBosSessionTokenBean> {

        /**
         * The token bean is passed on as received; nothing here checks its fields.
         */
        override fun onSuccess(response: Response2<GetBosSessionTokenBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * Any transport failure surfaces to the caller of getBosSessionToken as a RuntimeException
         * carrying the code.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * 更新语音笔记回调
     */
    private class UpdateVoiceNotesByNoteIdCallback(
        private val continuation: Continuation<UpdateVoiceNotesByNoteIdBean>
    ) : ResponseCallback2<UpdateVoiceNotesByNoteIdBean> {

        /**
         * The update result is delivered only when the client supplies a parsed entity; otherwise
         * the caller sees "Response entity is null".
         */
        override fun onSuccess(response: Response2<UpdateVoiceNotesByNoteIdBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * Wraps the failure with its code so callers can tell request failures apart from a
         * missing entity.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * 查询授权链接回调
     */
    private class GetVoiceNoteBosUrlCallback(
        private val continuation: Continuation<GetVoiceNoteBosUrlBean>
    ) : ResponseCallback2<GetVoiceNoteBosUrlBean> {

        /**
         * The link bean is delivered as parsed; this callback does not pick an entry for the
         * requested bosDir.
         */
        override fun onSuccess(response: Response2<GetVoiceNoteBosUrlBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * Failure path for getBosUrl, with the same message format as the other callbacks.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * Bridges the delete response back to deleteVoiceNote, resuming its continuation once with
     * either the bean or an exception.
     */
    private class DeleteVoiceNotesCallback(
        private val continuation: Continuation<DeleteVoiceNotesBean>
    ) : ResponseCallback2<DeleteVoiceNotesBean> {

        /**
         * A delete with a parsed entity resumes normally, and one without becomes an exception.
         */
        override fun onSuccess(response: Response2<DeleteVoiceNotesBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * The code and cause are preserved for the caller of deleteVoiceNote.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }

    /**
     * Bridges the fetch-by-id response back to getVoiceNoteByNoteId in the same way as the other
     * callbacks.
     */
    private class GetVoiceNotesByNoteIdCallback(
        private val continuation: Continuation<GetVoiceNotesByNoteIdBean>
    ) : ResponseCallback2<GetVoiceNotesByNoteIdBean> {

        /**
         * Resumes the suspended fetch with the parsed note bean, or with an exception when the
         * entity is null.
         */
        override fun onSuccess(response: Response2<GetVoiceNotesByNoteIdBean>) {
            response.entity?.let {
                continuation.resume(it)
            } ?: continuation.resumeWithException(
                RuntimeException("Response entity is null")
            )
        }

        /**
         * Last failure path; like every callback here it resumes the continuation with a
         * RuntimeException carrying the code.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }

    }
}
