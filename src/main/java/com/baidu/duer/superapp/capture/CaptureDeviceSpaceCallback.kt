/*
 * Logs the result of the GetCaptureAvailableSpace message that
 * CaptureHelper.queryCaptureDeviceSpace sends to a device; both outcomes are only logged, under
 * the shared SmartCapture tag.
 */
package com.baidu.duer.superapp.capture

import app.socket.client.ResultCallback2 as ResultCallback
import logging.Logger

/**
 * capture device space callback
 */
class CaptureDeviceSpaceCallback : ResultCallback {

    override fun onSuccess() {
        Logger.tag(CaptureHelper.logTag).info("queryCaptureDeviceSpace writeToServer onSuccess")
    }

    override fun onFail(errCode: String?, errMsg: String?) {
        Logger.tag(CaptureHelper.logTag).info("queryCaptureDeviceSpace writeToServer onFail")
    }
}
