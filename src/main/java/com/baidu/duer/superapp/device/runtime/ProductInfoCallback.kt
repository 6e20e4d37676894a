/*
 * Handles the server reply to the request sent by BaseRuntimeDevice.requestDmaProductInfo. A reply
 * carrying both config and product info is written under the cache key that method reads, then
 * passed to handleProductInfo. Anything else, including HTTP failures, is only logged.
 */
package com.baidu.duer.superapp.device.runtime

import app.util5.CacheStore
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.ProductResult
import http.Response2
import http.ResponseCallback2

/**
 * Keeps the caller's cache key so the write matches the later read, and the runtime that sent the
 * request.
 */
class ProductInfoCallback (private val cacheKey: String, private val device: BaseRuntimeDevice) : ResponseCallback2<com.baidu.duer.superapp.core.device.bean.ProductResult> {

    override fun onSuccess(response: Response2<ProductResult>) {
        Logger.d(BaseRuntimeDevice.TAG, "requestDmaProductInfo from:: Server success")
        val configInfo = response.getEntity()
        if (configInfo != null) {
            val dmaConfigInfo = configInfo.dmaConfigInfo
            Logger.d(BaseRuntimeDevice.TAG, "requestDmaProductInfo from:: Server success == $dmaConfigInfo")
            // Validity is not checked here; the cache reader in requestDmaProductInfo rejects
            // invalid entries.
            if (dmaConfigInfo != null && dmaConfigInfo.dmaProductInfo != null) {
                CacheStore.writeObject(
                    BaseApplication.getAppContext(),
                    dmaConfigInfo, "info", cacheKey
                )
                device.handleProductInfo(dmaConfigInfo)
            } else {
                Logger.e(BaseRuntimeDevice.TAG, "requestDmaProductInfo from:: Server failed:: dmaConfigInfo or productInfo null")
            }
        } else {
            Logger.e(BaseRuntimeDevice.TAG, "requestDmaProductInfo from:: Server failed:: getEntity is null")
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        Logger.e(BaseRuntimeDevice.TAG, "requestDmaProductInfo from:: Server failed:: HTTP Failed, code = $code")
    }
}
