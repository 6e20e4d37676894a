/*
 * Carries the kind of fit-detection result plus an optional message, which is empty by default.
 */
package com.baidu.duer.superapp.service.dma

class TwsProFitDetectionEvent(var type: MsgType, var msg : String = "") {

    enum class MsgType {
        STATE_FIT, // 佩戴异常结果回调或者是佩戴检测
        STATE_ERROR // 检测异常回调
    }
}
