/*
 * Mutable holder for a voiceprint registration's progress: the step count, the current words, the
 * current step, the callback state string and the error details. Every field is nullable and
 * starts as null. reset puts all of them back to null, so one instance can be reused for another
 * registration.
 */
package com.baidu.duer.superapp.voiceprint.bean

import androidx.annotation.Keep

/**
 * @Des: 初始化和状态机
 */
@Keep
class VoicePrintTrainingState {
    //声纹注册总步骤
    var allStage: Int? = null
    //当前的声纹
    var voiceWords: String? = null
    //当前步骤
    var currentStage: Int? = null
    //当前步骤的回调状态机
    var stageState: String? = null
    //错误码
    var error: Int? = null
    //错误信息
    var message: String? = null

    companion object {
        const val INITIALIZED = "INITIALIZED"
        const val CANCELED = "CANCELED"
        const val STARTED = "STARTED"
        const val CONTINUE = "CONTINUE"
        const val SUCCESSED = "SUCCESSED"
        const val INTERRUPTED = "INTERRUPTED"
        const val FAILED = "FAILED"
    }

    /**
     * Clears all six fields, returning the object to the state it has just after construction.
     */
    fun reset() {
        allStage = null
        voiceWords = null
        currentStage = null
        stageState = null
        error = null
        message = null
    }

    override fun toString(): String {
        return "VoicePrintTrainingState(allStage=$allStage, voiceWords=$voiceWords, currentStage=$currentStage, stageState=$stageState, error=$error, message=$message)"
    }
}
