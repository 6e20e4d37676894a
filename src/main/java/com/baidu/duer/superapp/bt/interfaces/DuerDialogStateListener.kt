package com.baidu.duer.superapp.bt.interfaces

/**
 * BluetoothService maps each of these states to its own integer state to decide when to stop
 * recording.
 */
interface DuerDialogStateListener {

    enum class DuerDialogState {
        IDLE,       //待机状态
        LISTENING,  //录音状态
        THINKING,   //思考状态
        SPEAKING    //播放语音状态
    }


    /**
     * 对话状态变化的回调接口。
     *
     * @param state 对话状态枚举
     */
    fun onDialogStateChanged(state: DuerDialogState)
}
