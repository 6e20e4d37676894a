/*
 * Receives a bitmap that Glide has loaded and forwards it to Weibo. onResourceReady wraps the
 * image, plus the text when there is any, in one multi-message. It then hands that message to the
 * owning WeiboShareInstance, which sends it from the given activity.
 */
package com.baidu.duer.share.share.instance

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage

internal class BitmapShareTarget(
    private val str: String?,
    private val instance: WeiboShareInstance,
    private val activity: Activity
) : CustomTarget<Bitmap?>() {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap?>?
    ) {
        val mixMessageObject = WeiboMultiMessage()
        val imageObject = ImageObject()
        imageObject.setImageData(resource)
        mixMessageObject.imageObject = imageObject
        // Null or empty text leaves the message image-only.
        if (!TextUtils.isEmpty(str)) {
            val textObject = TextObject()
            textObject.text = str
            mixMessageObject.textObject = textObject
        }
        instance.sendMessage(activity, mixMessageObject)
    }

    /**
     * The target keeps no reference to the bitmap or a placeholder, so clearing needs no action.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
