/*
 * Builds an add-contact QR code. The number is put in a query with an empty owner, AES-encrypted
 * with the default key, Base64-encoded into an obj parameter, and appended to a fixed page URL.
 * The result is drawn as a 500x500 bitmap; any encryption exception yields a null bitmap.
 */
package com.baidu.duer.superapp.member.utilities

import android.graphics.Bitmap
import android.util.Base64

import app.call2.AesUtils

import com.baidu.duer.superapp.qrscan.decoding.QrCodeEncoder

import java.util.Locale

/**
 * 二维码的固定地址
 */
private const val CODE_PATH = "https://app.example/qrcode/download.html?"

private const val NUMBER_FORMAT = "owner=%s&nemoNumber=%s"
private const val OBJ_FORMAT = "obj=%s"

fun generateCodeBitmap(number: String): Bitmap? {
    val codePath = getAddContactQrCodeUri(number) ?: return null
    return QrCodeEncoder.encodeBitmap(500, 500, codePath)
}

private fun getAddContactQrCodeUri(number: String): String? {
    val aesKey = AesUtils.getDefaultKey()
    // For example, the number "123" gives "owner=&nemoNumber=123".
    val scanExtendParam = String.format(Locale.US, NUMBER_FORMAT, "", number)
    try {
        val b = AesUtils.encryptAes(aesKey, scanExtendParam.toByteArray())
        // The Base64 text is inserted into the URL as is, without URL encoding.
        val encodeStr = String.format(Locale.US, OBJ_FORMAT, Base64.encodeToString(b, Base64.NO_WRAP))
        return "$CODE_PATH$encodeStr"
    } catch (e: Exception) {
    }
    return null
}
