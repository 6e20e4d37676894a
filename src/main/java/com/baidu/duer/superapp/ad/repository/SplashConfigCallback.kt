/*
 * Turns the splash config HTTP result into a listener call. A reply with a list is reported as
 * 1209 and handed to the listener, and an empty list is also reported as 1212. A missing list or a
 * failed request goes through AdRepository.reportFailure with 1211, which gives the listener
 * nulls.
 */
package com.baidu.duer.superapp.ad.repository

import app.ad.SplashManager
import com.baidu.duer.superapp.ad.model.SplashInfo
import ad.splash.SplashLoadListener
import http.ResponseCallback2
import http.Response2

internal class SplashConfigCallback(
    private val repository: AdRepository,
    private val listener: SplashLoadListener?
) : ResponseCallback2<SplashInfo?> {
    override fun onSuccess(response: Response2<SplashInfo?>) {
        val splashInfo = response.data
        if (splashInfo?.data?.list != null) {
            //burry point, 数据非 null
            SplashManager.report(
                "1209",
                "",
                ""
            )
            // The listener is called before the empty-list report, so an empty list still reaches
            // the listener.
            listener?.onSplashLoaded(null, response.data)
            if (splashInfo.data.list.isEmpty()) {
                SplashManager.report("1212", "", "")
            }
        } else {
            //burry point, 数据异常
            repository.reportFailure("1211", listener)
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        //burry point, 数据异常
        repository.reportFailure("1211", listener)
    }
}
