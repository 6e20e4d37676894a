/*
 * Loads a device-specific avatar for a client id into an ImageView, and decides whether such a
 * custom avatar applies. The loader resolves an image value from the supported-device item of the
 * client, with fixed local keys as a fallback for two client ids. Values starting with http go to
 * Glide, and any other value goes to CloudImageLoader as a key. An empty value, or a failure on
 * either path, goes to the optional ShowDerivativeDeviceAvaterLoadFail callback. The boolean check
 * asks the UnicomBindApi service whether the client was ever bound or had binding ignored.
 */
package com.baidu.duer.superapp.member.utilities

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import imagecallback.CloudImageLoadCallback
import imageloader.CloudImageLoader
import app.config8.UnicomBindApi

/**
 * A null view returns without calling fail. An empty or null resolved value calls fail and loads
 * nothing.
 */
fun showDerivativeDeviceAvaterLoad(view: ImageView?, options: BaseRequestOptions<*>? = null, clientId:String? = "",fail: ShowDerivativeDeviceAvaterLoadFail?) {
    if (view == null) return
    val customUrlOrKey = showDerivativeDeviceAvaterCustomUrlOrKey(clientId)
    if (TextUtils.isEmpty(customUrlOrKey)) {
        fail?.onFail()
        return
    }
    // 如果是url 用glide加载
    customUrlOrKey?.let {
        if (it.startsWith("http", true)) { // 是url 使用glide加载
            var requestBuilder: RequestBuilder<Drawable> = Glide.with(view).load(customUrlOrKey)
            if (options != null) {
                requestBuilder = requestBuilder.apply(options)
            }
            if (fail != null) {
                requestBuilder.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        fail.onFail()
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target and no error drawable from options is set.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // False lets Glide put the drawable into the view as usual.
                        return false
                    }
                })
            }
            requestBuilder.into(view)
        } else { // 使用cloudImageLoader 加载
                CloudImageLoader.loadImage(it, object : CloudImageLoadCallback(view,options) {
                    override fun onCloudDataFail(e: Throwable?) {
                        fail?.onFail()
                    }
                })
            }
        }
}
/**
 * Uses clientImage when a supported item exists and its image is non-null, even if that image is
 * empty. Otherwise the two listed client ids map to local keys, and any other id yields an empty
 * string, which the loader treats as failure.
 */
private fun showDerivativeDeviceAvaterCustomUrlOrKey(clientId: String? = ""): String? {
    val supportedDeviceItem: SupportedDeviceItem? =
        DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId)
    var urlOrKey = if (supportedDeviceItem == null) null else supportedDeviceItem.clientImage
    if (urlOrKey == null) {
        if (TextUtils.equals(clientId, "DmaG8084ZNQiS3XGpOcwZplYSQqyFhdV")) {
            urlOrKey = "family_central_control_panel_device"
        } else if (TextUtils.equals(clientId, "TojHGhYfaZqyc1oWxmcvLTLBGGDScO5t")) {
            urlOrKey = "family_education_device"
        } else {
            urlOrKey = ""
        }
    }
    return urlOrKey
}

/**
 * With no current device, the client id passed on is null.
 */
fun showDerivativeDeviceAvaterCustom(): Boolean {
    val service = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
    val selectedDevice: BaseDevice? = DeviceConnectionManager.getInstance().getCurrentDevice()
    return showDerivativeDeviceAvaterCustom(service, selectedDevice?.clientId)
}

fun showDerivativeDeviceAvaterCustom(
    showProvider: UnicomBindApi?,
    clientId: String?
): Boolean {
    // Without the service, no custom avatar is shown.
    if (showProvider == null) {
        return false
    }
    return showProvider.isEverBound(clientId) || showProvider.isBindIgnored(clientId)
}
