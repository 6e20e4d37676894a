/*
 * Obtains a device OAID through MdidSdkHelper, caches it in default preferences, and uploads it to
 * a gateway. init and fetchOaid read the cached value first and fall back to certificate setup
 * plus SDK initialization only when it is empty. initSdk registers this instance, so results come
 * back through onSupport; initSdkWithCallback routes results through handleSdkResult and
 * notifyOaidOnce to the caller's listener. certInitialized is shared by both paths, and
 * supportReported keeps a later unsupported result from replacing a supported one.
 */
package com.baidu.duer.superapp.audio.helper

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.BaseApplication
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl

import audio.music.MusicService
import audio.music.OaidListener

import app.util5.PrefsUtils

import app.request.JsonRequest

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

import http.ApiRequest
import http.HttpClient

import logging.Logger2

@Service(declare = MusicService::class)
class XmlyProviderImpl : IIdentifierListener, MusicService {
    companion object {
        @JvmField
        val TAG = "XmlyProviderImpl"

        const val CERT_FILE_NAME = "com.baidu.duer.superapp.cert.pem"

        /**
         * Preferences key for the cached OAID; an empty value sends init and fetchOaid down the
         * SDK path.
         */
        private const val XMLY_UPLOAD_DEVICE_OAID = "xmly_upload_device_oaid"

        /**
         * Runs as the SDK callback; a null supplier produces no notification from here.
         */
        private fun handleSdkResult(
            isResult: AtomicBoolean,
            listener: OaidListener?,
            idSupplier: IdSupplier?
        ) {
            if (idSupplier != null) {
                Logger2.withTag(TAG).info("MdidSdkHelper.InitSdk isSupported:${idSupplier.isSupported} ,oaid:${idSupplier.oaid}")
                if (idSupplier.isSupported) {
                    // The listener hears the value before it is stored, and storing it lets later
                    // fetchOaid calls answer from preferences.
                    notifyOaidOnce(isResult, listener, idSupplier.oaid)
                    PrefsUtils.putDefaultPref(
                        BaseApplication.app, XMLY_UPLOAD_DEVICE_OAID,
                        idSupplier.oaid
                    )
                } else {
                    notifyOaidOnce(isResult, listener, null)
                }
            }
        }

        private fun notifyOaidOnce(
            isResult: AtomicBoolean,
            listener: OaidListener?,
            oaid: String?
        ) {
            // Only the first caller gets past compareAndSet. For example, if InitSdk returns a
            // non-OK code and the callback still fires later, the callback finds the flag already
            // true and does nothing.
            if (isResult.compareAndSet(false, true)) {
                Logger2.withTag(TAG).info("initCertSdkWithoutUpload notify - oaid:$oaid")
                listener?.onOaid(oaid)
            }
        }
    }

    /**
     * Set once a supported supplier arrives; after that, unsupported suppliers are ignored by
     * onSupport.
     */
    private var supportReported = false
    /**
     * Shared by both init paths, so InitCert runs again only while no attempt has succeeded.
     */
    private var certInitialized = false

    init {
        // Loaded at construction, before any MdidSdkHelper call can run.
        System.loadLibrary("msaoaidsec")
    }

    override fun init(context: Context) {
        val oaid = PrefsUtils.getDefaultPref(BaseApplication.app, XMLY_UPLOAD_DEVICE_OAID, "")
        if (oaid.isNullOrEmpty()) {
            initSdk(context)
        } else {
            // With a cached OAID the SDK is skipped and only the upload is repeated.
            uploadDeviceId(oaid)
        }
    }

    override fun fetchOaid(context: Context, listener: OaidListener?) {
        val oaid = PrefsUtils.getDefaultPref(BaseApplication.app, XMLY_UPLOAD_DEVICE_OAID, "")
        if (oaid.isNullOrEmpty()) {
            initSdkWithCallback(context, listener)
        } else {
            // A cached value reaches the listener synchronously on the caller's thread.
            listener?.onOaid(oaid)
        }
    }

    override fun call(url: String, params: Map<String, Any>): ApiRequest<String> {
        // The body is shaped as {"url": url, "params": {...}} and goes to one fixed gateway path.
        // The request is returned unsent.
        val requestParam1 = JSONObject()
        val requestParam2 = JSONObject()
        for ((key, value) in params) {
            requestParam2[key] = value
        }
        requestParam1["url"] = url
        requestParam1["params"] = requestParam2

        val request = JsonRequest(String::class.java, "/appserver/gateway/app/v1", null)
        request.setBody(requestParam1.toJSONString())
        return request
    }

    /**
     * 初始化设备OAID
     */
    fun initSdk(context: Context) {
        if (!certInitialized) {
            certInitialized = try {
                // readAssetText yields null on IOException, and that null is passed on to InitCert
                // as is.
                MdidSdkHelper.InitCert(context, readAssetText(context, CERT_FILE_NAME))
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (!certInitialized) {
                Logger2.withTag(TAG).info("cert init fail")
                return
            }
        }

        var errCode = 0
        try {
            // If InitSdk throws, errCode stays 0, which matches no branch below.
            errCode = MdidSdkHelper.InitSdk(context, true, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A fresh supplier goes to onSupport for each failure code, so the stored value is
        // whatever that supplier reports.
        val supplier = IdSupplierImpl()
        when (errCode) {
            1008616 -> {
                Logger2.withTag(TAG).info("init cert error")
                onSupport(supplier)
            }
            1008612 -> {
                Logger2.withTag(TAG).info("device nosupport error")
                onSupport(supplier)
            }
            1008611 -> {
                Logger2.withTag(TAG).info("manufacture nosupport error")
                onSupport(supplier)
            }
            1008613 -> {
                Logger2.withTag(TAG).info("load configure error")
                onSupport(supplier)
            }
            1008615 -> {
                Logger2.withTag(TAG).info("sdk call error")
                onSupport(supplier)
            }
            // For the delay and OK codes, the result is left to the SDK calling onSupport on this
            // instance.
            1008614 -> {
                Logger2.withTag(TAG).info("info result delay")
            }
            1008610 -> {
                Logger2.withTag(TAG).info("info result ok")
            }
        }
    }

    /**
     * 初始化设备OAID
     */
    fun initSdkWithCallback(context: Context, listener: OaidListener?) {
        if (!certInitialized) {
            certInitialized = try {
                MdidSdkHelper.InitCert(context, readAssetText(context, CERT_FILE_NAME))
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (!certInitialized) {
                Logger2.withTag(TAG).info("cert init fail")
                listener?.onOaid(null)
                return
            }
        }

        var errCode = 0
        // One flag per call, shared by the callback and the else branch below.
        val isResult = AtomicBoolean(false)
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, true, false, false) { idSupplier ->
                handleSdkResult(isResult, listener, idSupplier)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any other code, including 0 after an exception, reports null at once, and a later
        // callback is then dropped by isResult.
        when (errCode) {
            1008610 -> {
                // Result arrives through the async callback.
            }
            else -> {
                Logger2.withTag(TAG).info("MdidSdkHelper.InitSdk InfoCode:$errCode")
                notifyOaidOnce(isResult, listener, null)
            }
        }
    }

    fun readAssetText(context: Context, fileName: String): String? {
        return try {
            val stream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(stream))
            val builder = StringBuilder()
            // Every line gets a trailing "\n", so the text always ends with a newline.
            reader.readLines().forEach { line ->
                builder.append(line)
                builder.append("\n")
            }
            builder.toString()
        } catch (e: IOException) {
            null
        }
    }

    fun uploadDeviceId(mobileDeviceId: String) {
        // The URL and mobileDeviceId travel inside the body built by call.
        val request = call(
            "evnonex://audio_unicast/api/gateway/saveAppId",
            mapOf("mobileDeviceId" to mobileDeviceId)
        )
        // Enqueued without handling the response.
        HttpClient.getInstance().enqueue(request)
    }

    override fun onSupport(supplier: IdSupplier?) {
        if (supplier == null) {
            Logger2.withTag(TAG).info("supplier is null")
            return
        }

        if (supplier.isSupported) {
            supportReported = true
        } else {
            // An unsupported supplier arriving before any supported one still reaches the store
            // and upload below.
            if (supportReported) {
                return
            }
        }

        // Any non-empty value stored here makes later init calls skip the SDK.
        PrefsUtils.putDefaultPref(BaseApplication.app, XMLY_UPLOAD_DEVICE_OAID, supplier.oaid)
        uploadDeviceId(supplier.oaid)
    }
}
