/*
 * Uploads a voice-note file to BOS object storage using temporary session credentials. Each upload
 * first fetches a fresh session token through the network repository and stores its fields. It
 * then builds new credentials and a new BosClient, shutting down the previous one, and puts the
 * file on the IO dispatcher. The object key is returned on success; an empty string means no
 * usable token or a client error during upload.
 */
package com.baidu.duer.superapp.voicenote.repository

import android.text.TextUtils
import com.baidu.duer.superapp.device.model.GetBosSessionTokenBean
import com.baidu.duer.superapp.voicenote.VoiceNoteDataManager
import com.baidubce.BceClientException
import com.baidubce.auth.BceCredentials
import com.baidubce.auth.DefaultBceSessionCredentials
import com.baidubce.services.bos.BosClient
import com.baidubce.services.bos.BosClientConfiguration
import com.baidubce.services.bos.model.PutObjectRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceNoteBosRepository {
    private var bosClient: BosClient? = null

    private var accessKeyId = ""
    private var secretAccessKey = ""
    private var sessionToken = ""
    private var createTime = ""
    private var expiration = ""
    private var userId = ""

    /**
     * 获取token，上传文件
     */
    suspend fun upload(file: File, netRepository: VoiceNotesListNetRepository): String {
        return checkTokenAndUpload(file, netRepository)
    }

    /**
     * 获取新的token，创建BosClient后上传文件
     */
    private suspend fun checkTokenAndUpload(file: File, netRepository: VoiceNotesListNetRepository): String {
        // A failed token request falls back to a default bean instead of propagating the
        // exception.
        val sessionResponse = try {
            netRepository.getBosSessionToken()
        } catch (e: Exception) {
            GetBosSessionTokenBean()
        }
        if (sessionResponse.data.resources.isEmpty()) {
            return ""
        }

        // Only the first resource's payload is used.
        val tokenInfo = sessionResponse.data.resources[0].payload
        accessKeyId = tokenInfo.accessKeyId
        secretAccessKey = tokenInfo.secretAccessKey
        sessionToken = tokenInfo.sessionToken
        createTime = tokenInfo.createTime
        expiration = tokenInfo.expiration
        userId = tokenInfo.userId
        // All three credential parts are required; if any is empty, "" is returned before a client
        // is built.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(secretAccessKey) || TextUtils.isEmpty(sessionToken)) {
            return ""
        }

        //创建临时秘钥类
        val sessionCredentials: BceCredentials =
            DefaultBceSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
        // 创建BOSClient的配置类
        val configuration = BosClientConfiguration()
        configuration.credentials = sessionCredentials
        //全局指定使用bj地域的域名
        configuration.endpoint = ENDPOINT
        // The client from an earlier upload is shut down before being replaced, so each upload
        // uses only the latest token.
        bosClient?.shutdown()
        bosClient = BosClient(configuration)
        return uploadFileInternal(file)
    }

    /**
     * For a file a.wav this gives "voicenote/<dumiId>/a.wav", so the bucket name also prefixes the
     * key.
     */
    private fun getObjectKey(file: File) = "$BUCKET_NAME/" + VoiceNoteDataManager.dumiId + "/" + file.name

    private suspend fun uploadFileInternal(file: File): String {
        // putObject is blocking network I/O, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val objectKey = getObjectKey(file)
                // bosClient is assigned just before this call. Only BceClientException is caught;
                // other exceptions reach the caller.
                bosClient!!.putObject(PutObjectRequest(BUCKET_NAME, objectKey, file))
                objectKey
            } catch (e: BceClientException) {
                e.printStackTrace()
                ""
            }
        }
    }

    companion object {
        const val BUCKET_NAME = "voicenote"
        const val ENDPOINT = "https://bj.bcebos.com"
    }
}
