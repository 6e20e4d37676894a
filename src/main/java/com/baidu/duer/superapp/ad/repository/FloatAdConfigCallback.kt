/*
 * Turns the float ad HTTP result into one listener call: the parsed info is passed on only when it
 * holds a list, and any other reply or a failure gives onSplashLoaded(null, null).
 */
package com.baidu.duer.superapp.ad.repository

import com.baidu.duer.superapp.ad.model.SplashInfo
import ad.splash.SplashLoadListener
import http.ResponseCallback2
import http.Response2

internal class FloatAdConfigCallback(
    private val listener: SplashLoadListener?
) : ResponseCallback2<SplashInfo?> {
    override fun onSuccess(response: Response2<SplashInfo?>) {
        val splashInfo = response.data
        if (splashInfo?.data?.list != null) {
            listener?.onSplashLoaded(null, response.data)
        } else {
            listener?.onSplashLoaded(null, null)
        }

    }

    override fun onFail(code: Int, e: Throwable) {
        listener?.onSplashLoaded(null, null)
    }
}
