/*
 * Handles the reply to the log confirm request by writing a debug line; the payload is ignored, so
 * the confirm never affects the work result.
 */
package com.baidu.duer.superapp.device.hardware.work

import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.orhanobut.logger.Logger

internal object LogConfirmCallback : IDmaRequestCmdCallback{
    override fun callback(payload: BasePayload?) {
        Logger.t(GetFirmwareLogWork.TAG).d("getLogConfirm.......onSuccess ")
    }
}
