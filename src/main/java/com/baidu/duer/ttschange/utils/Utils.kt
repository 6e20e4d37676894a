/*
 * Top-level helpers for the TTS feature: two builders of time-stamped authorization tokens, a file
 * downloader and a Chinese-text check. downloadFile calls createSuperAppId on every request, so
 * each download carries a token for the current second, together with the device id and login
 * cookie read from the account service. isChineseText matches only when the whole string is one or
 * more characters in U+4E00–U+9FA5, so empty text, spaces, digits or punctuation give false.
 */
package com.baidu.duer.ttschange.utils

import account.AccountService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.MD5Util
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 构造super APPId
 */
fun createSuperAppId(): String {
    val seconds = System.currentTimeMillis() / 1000
    val value = "superapp-<SUPERAPP_SECRET>-$seconds"
    val valueMd5: String = MD5Util.toMd5(value).lowercase(Locale.getDefault())
    // Takes the six hex characters at indexes 4, 8, 12, 16, 20 and 24 of the lowercased digest, so
    // the digest must be at least 25 characters long or indexing throws.
    val valueCache = "${valueMd5[4]}${valueMd5[8]}${valueMd5[12]}${valueMd5[16]}${valueMd5[20]}${valueMd5[24]}"
    return "superapp-$seconds-${valueCache}"
}

/**
 * 构造du_appserver_id
 */
fun createDuAppServerId(): String {
    val seconds = System.currentTimeMillis() / 1000
    val value = "du_appserver-<DU_APPSERVER_SECRET>-$seconds"
    val valueMd5: String = MD5Util.toMd5(value).lowercase(Locale.getDefault())
    // Uses the same six-character digest sampling as createSuperAppId, with a different fixed
    // prefix and result label.
    val valueCache = "${valueMd5[4]}${valueMd5[8]}${valueMd5[12]}${valueMd5[16]}${valueMd5[20]}${valueMd5[24]}"
    return "du_appserver-$seconds-${valueCache}"
}

/**
 * 下载文件
 */
suspend fun downloadFile(url: String, file: File) {
    // execute() blocks, so the whole request and the file write run on the IO dispatcher, and a
    // new client is built for each call.
    withContext(Dispatchers.IO) {
        val client = OkHttpClient()
        val accountService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        val headers = mapOf(
            Pair("evnonex-device-id", accountService.getCUID()),
            Pair("authorization", createSuperAppId()),
            Pair("Cookie", "BDUSS=${accountService.getBduss()}")
        )
        val requestBuilder = Request.Builder()
        headers.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        val request = requestBuilder.url(url).get().build()
        val response = client.newCall(request).execute()
        // On a non-2xx status the response is closed and an IOException with the code is thrown
        // before the file is opened, so the file is left untouched.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Unexpected HTTP status ${response.code()}")
        }
        val outputStream = FileOutputStream(file)
        // bytes() loads the whole body into memory, and FileOutputStream truncates any existing
        // file before the write.
        outputStream.use { it.write(response.body()?.bytes()) }
    }
}

/**
 * 是否是验证中文字符串
 */
fun isChineseText(text: String) : Boolean = Pattern.matches("^[\u4E00-\u9FA5]+\$", text)
