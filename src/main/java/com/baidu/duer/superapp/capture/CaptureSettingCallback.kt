/*
 * Passes the result of a SetCaptureMode message sent by CaptureHelper.pushCaptureMode to the
 * caller's optional callback as (success, errCode, errMsg). On failure it also shows an offline
 * toast before invoking the callback.
 */
package com.baidu.duer.superapp.capture

import app.socket.client.ResultCallback2 as ResultCallback
import com.baidu.duer.superapp.core.BaseApplication
import logging.Logger
import com.baidu.duer.superapp.utils.ToastUtils

/**
 * SetCaptureMode 下发结果回调
 */
class CaptureSettingCallback(private val callback: ((Boolean, String?, String?) -> Unit)?) : ResultCallback {

    override fun onSuccess() {
        Logger.tag(CaptureHelper.logTag).info("writeToServer onSuccess")
        // Success passes null for both error fields.
        callback?.invoke(true, null, null)
    }

    override fun onFail(errCode: String?, errMsg: String?) {
        Logger.tag(CaptureHelper.logTag).info("writeToServer onFail")
        ToastUtils.showToast(BaseApplication.appContext, R.string.capture_change_setting_server_offline)
        callback?.invoke(false, errCode, errMsg)
    }

}
