/*
 * Shares images, text or title-summary-link text to Weibo through an SDK API that is created and
 * registered in init. Image shares go through shareImageWithText: a bitmap already in memory is
 * packed directly, otherwise Glide loads pathOrUrl and BitmapShareTarget packs it and calls back
 * into sendMessage. Every send runs on the main scope after checkInit has waited for the SDK check
 * to stop throwing. The outcome arrives later through handleActivityResult. After recycle, sends
 * do nothing and isAvailable reports false.
 */
package com.baidu.duer.share.share.instance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.baidu.duer.share.ShareConfig
import com.baidu.duer.share.share.ShareImageObject
import com.bumptech.glide.Glide
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger2
import com.baidu.duer.share.ShareCallback
import com.baidu.duer.share.share.ShareVideoObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 微博分享
 */
class WeiboShareInstance(context: Context?, appId: String?) : ShareInstance {

    /**
     * Nullable so recycle can release it; every use goes through ?. and does nothing once it is
     * null.
     */
    var api: IWBAPI? = null

    init {
        // Combines the app id with the redirect URL and scope from ShareConfig; registerApp below
        // ties it to the created API.
        val authInfo = AuthInfo(
            context,
            appId,
            ShareConfig.redirectUrl(),
            ShareConfig.scope()
        )
        api = WBAPIFactory.createWBAPI(context)
        api?.registerApp(context, authInfo)
    }


    override fun shareImage(
        platform: Int,
        shareImageObject: ShareImageObject,
        activity: Activity,
        listener: ShareCallback
    ) {
        shareImageWithText(shareImageObject, null, activity, listener)
    }

    override fun share(
        platform: Int,
        title: String,
        summary: String,
        targetUrl: String,
        shareImageObject: ShareImageObject,
        activity: Activity,
        listener: ShareCallback
    ) {
        // Example: title "A", summary "B" and targetUrl "u" give "A Bu", with no separator between
        // summary and URL.
        val textContent = String.format("%s %s%s", title, summary, targetUrl)
        shareImageWithText(shareImageObject, textContent, activity, listener)
    }

    override fun shareText(
        platform: Int,
        text: String,
        activity: Activity,
        listener: ShareCallback
    ) {
        val textObj = TextObject()
        textObj.text = text
        val mixMessageObject = WeiboMultiMessage()
        mixMessageObject.textObject = textObj
        sendMessage(activity, mixMessageObject)
    }

    override fun shareMedia(
        platform: Int,
        title: String,
        description: String,
        shareVideoObject: ShareVideoObject,
        activity: Activity,
        listener: ShareCallback
    ) {

    }

    override fun recycle() {
        api = null
    }

    override fun isAvailable(context: Context): Boolean {
        // False when the Weibo app is not installed or after recycle has cleared the API.
        return api?.isWBAppInstalled ?: false
    }

    // Retries the Weibo SDK check every 50 ms until it no longer throws
    private suspend fun checkInit(): Boolean {
        // Suspends the caller until the polling job on the Default dispatcher resumes it with
        // true, once the check returns normally.
        return suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.Default).launch {
                while (true) {
                    try {
                        com.sina.weibo.sdk.a_2.b()
                        break
                    } catch (err: Exception) {
                        delay(50)
                    }
                }
                continuation.resume(true)
            }
        }
    }

    override fun handleActivityResult(intent: Intent) {
        // The SDK parses Weibo's returned intent and routes the outcome to a new
        // WeiboShareCallback.
        api?.doResultIntent(intent, WeiboShareCallback())
    }

    private fun shareImageWithText(
        shareImageObject: ShareImageObject,
        str: String?,
        activity: Activity,
        listener: ShareCallback
    ) {
        val bitmap = shareImageObject.bitmap
        // Without a decoded bitmap, loading is asynchronous and the message is built later in
        // BitmapShareTarget; with a bitmap it is sent right away.
        if (bitmap == null) {
            Glide.with(activity)
                .asBitmap()
                .load(shareImageObject.pathOrUrl)
                .into(BitmapShareTarget(str, this, activity))
        } else {
            val mixMessageObject = WeiboMultiMessage()
            val imageObject = ImageObject()
            imageObject.setImageData(bitmap)
            mixMessageObject.imageObject = imageObject
            if (!TextUtils.isEmpty(str)) {
                val textObject = TextObject()
                textObject.text = str
                mixMessageObject.textObject = textObject
            }
            Logger2.getLogger("weiboshare").log("shareTextOrImage bitmap")
            sendMessage(activity, mixMessageObject)
        }
    }

    fun sendMessage(
        activity: Activity,
        mixMessageObject: WeiboMultiMessage
    ) {
        // MainScope uses the main dispatcher, so shareMessage runs on the UI thread after the
        // suspending wait, without blocking the caller.
        MainScope().launch {
            if (checkInit()) {
                api?.shareMessage(activity, mixMessageObject, false)
            }
        }
    }

    companion object {
        const val MAX_IMAGE_BYTES = 2 * 1024 * 1024
        const val MAX_TEXT_LENGTH = 1024
    }
}
