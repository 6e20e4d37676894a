package com.baidu.duer.superapp.equalizer

/**
 * Each value names why an EQ session was interrupted, and OTHER covers the rest.
 */
enum class EqInterruptSituation {

    AUDIO_FOCUS_CHANGE, // 音频焦点变化

    PHONE_CALL, // 电话呼叫

    NOT_CLICK, // 未点击

    PLAY_ERROR, // 播放出错

    OTHER // 其他情况
}
