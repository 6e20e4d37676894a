package com.baidu.duer.superapp.device.state

import java.io.Serializable

enum class CallState : Serializable {
    /**
     * Default state of a new CallTransStateData.
     */
    IDLE, //空闲状态
    CALL_START, //开始通话
    CALL_STOP, //通话结束
    CALL_RECORD_START, //开始录音
    CALL_RECORD_STOP, //录音结束
    CALL_TRANS_START, //开始翻译
    CALL_TRANS_STOP, //停止翻译
    CALL_TRANS_NET_ERROR, //翻译状态异常，如网络断掉
}
