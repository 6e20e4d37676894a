/*
 * Uploads a local file to the "voicenote" BOS bucket. Each upload first fetches a fresh session
 * token through the app's HTTP client and rebuilds the BosClient with those temporary credentials.
 * It then puts the file under a key built from the logged-in user's id. The HTTP callback is
 * bridged into a coroutine, and cancelling the coroutine cancels the request by its tag. A failed
 * token request, missing credentials or a BceClientException during the put all yield an empty
 * string instead of a key.
 */
package com.baidu.duer.ttschange

import account.AccountService
import android.text.TextUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.ttschange.model.GetSessionToken
import com.baidubce.BceClientException
import com.baidubce.auth.DefaultBceSessionCredentials
import com.baidubce.services.bos.BosClient
import com.baidubce.services.bos.BosClientConfiguration
import com.baidubce.services.bos.model.PutObjectRequest
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import app.request.JsonRequest
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TTSChangeBosRepository {
    companion object {
        private const val TAG = "TTSChangeBosRepository"
        private const val sessionTokenUrl = "evnonex://appserver/bot/dma/GetBosSessionToken"
        private const val bucketName = "voicenote"
        private const val endpoint = "https://bj.bcebos.com"
    }

    private var bosClient: BosClient? = null
    private var accessKeyId = ""
    private var secretAccessKey = ""
    private var sessionToken = ""
    private var createTime = ""
    private var expiration = ""
    private var userId = ""

    /**
     * Returns the object key on success or "" on failure; the result is never null, because
     * checkToken returns a non-null String.
     */
    suspend fun uploadFile(file: File): String? {
        return checkToken(file)
    }

    private suspend fun checkToken(file: File): String {
        // 获取新token
        val response = try {
            // Suspends until SessionTokenCallback resumes with the parsed entity or an exception;
            // the catch below turns any exception into null, which the elvis operator maps to "".
            suspendCancellableCoroutine<GetSessionToken> { continuation ->
                val request = JsonRequest(
                    GetSessionToken::class.java,
                    "/xiaoduapp/v3/Dmatts/getSessionToken",
                    SessionTokenCallback(continuation)
                )

                // A fresh tag object per request lets cancellation target exactly this request and
                // no other.
                request.setTag(Any())
                request.setBody(null as String?)
                // 取消
                continuation.invokeOnCancellation {
                    HttpClient.getInstance().cancel(request.getTag())
                }
                HttpClient.getInstance().send(request)
            }
        } catch (e: Exception) {
            Logger.tag(TAG).error("get token failed")
            e.printStackTrace()
            null
        } ?: return ""
        // These fields are overwritten on every call, since a new token is fetched for each upload
        // rather than reused.
        accessKeyId = response.data.accessKeyId
        secretAccessKey = response.data.secretAccessKey
        sessionToken = response.data.sessionToken
        createTime = response.data.createTime
        expiration = response.data.expiration
        userId = response.data.userId
        // Session credentials need all three values, so the upload is skipped if any is empty.
        if(
            TextUtils.isEmpty(accessKeyId)
            || TextUtils.isEmpty(secretAccessKey)
            || TextUtils.isEmpty(sessionToken)
            ) {
            return ""
        }
        val config = BosClientConfiguration()
        config.credentials = DefaultBceSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
        config.endpoint = endpoint
        // Any previous client is shut down before being replaced, so only the newest client is
        // kept.
        bosClient?.shutdown()
        bosClient = BosClient(config)
        return uploadFileInternal(file)
    }

    class SessionTokenCallback(
        private val continuation: CancellableContinuation<GetSessionToken>
    ) : ResponseCallback2<GetSessionToken> {
        override fun onSuccess(response: Response2<GetSessionToken>) {
            // A missing entity resumes the continuation with an exception rather than a value,
            // which ends up as the "" result.
            val respInfo = response.getEntity() ?: return run {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            }
            continuation.resume(respInfo)
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Falls back to 0 when the account service or the login info is unavailable, giving a key such
     * as "tts/0/voice.mp3".
     */
    private fun getUserId(): Long {
        return Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
                ?.let {
                    it.getLoginUserInfo()?.dumiId ?: 0
                } ?: 0
    }

    private fun buildObjectKey(file: File): String {
        return "tts/${getUserId()}/${file.name}"
    }

    /**
     * Runs the blocking putObject on the IO dispatcher. bosClient was assigned in checkToken just
     * before this call, and only BceClientException is mapped to "".
     */
    private suspend fun uploadFileInternal(file: File): String = withContext(Dispatchers.IO) {
        return@withContext try {
            val objectKey = buildObjectKey(file)
            bosClient!!.putObject(
                PutObjectRequest(
                    bucketName, objectKey, file
                )
            )
            objectKey
        } catch (e: BceClientException) {
            e.printStackTrace()
            ""
        }
    }

}
