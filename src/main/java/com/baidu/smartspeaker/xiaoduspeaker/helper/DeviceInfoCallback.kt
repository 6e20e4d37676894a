/*
 * Wraps an optional ResponseCallback2 and forwards onSuccess only when the response body and its
 * data are both non-null; in every other case nothing is called. Exceptions thrown by the wrapped
 * onSuccess are caught and logged, and failures are ignored.
 */
package com.baidu.smartspeaker.xiaoduspeaker.helper

import com.baidu.smartspeaker.xiaoduspeaker.bean.SpeakerDeviceInfoResult

import http.Response2
import http.ResponseCallback2

import log.Logger2

class DeviceInfoCallback(private val callback: ResponseCallback2<SpeakerDeviceInfoResult>?) : ResponseCallback2<SpeakerDeviceInfoResult> {

    override fun onSuccess(response: Response2<SpeakerDeviceInfoResult>) {
        if (response.body != null && response.body?.data != null) {
            try {
                Logger2.getLogger(BleScanManager.TAG).debug("requestDeviceInfo resp: " + response.body?.data + " ")
                callback?.onSuccess(response)

            } catch (e: Exception) {
                Logger2.getLogger(BleScanManager.TAG).error("requestDeviceInfo exception:" + e.message + " ")
            }

        }
    }

    override fun onFail(code: Int, e: Throwable) {

    }


}
