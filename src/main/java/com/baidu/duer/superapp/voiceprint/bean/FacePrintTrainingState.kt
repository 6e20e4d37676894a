/*
 * Holds a face-print registration result as a nullable string; the companion constants list the
 * state values, but nothing restricts stageState to them.
 */
package com.baidu.duer.superapp.voiceprint.bean

import androidx.annotation.Keep

/**
 * @Des: 人脸声纹注册返回结果
 */
@Keep
class FacePrintTrainingState {
    var stageState: String? = null

    companion object {
        const val INITIALIZED = "INITIALIZED"
        const val CANCELED = "CANCELED"
        const val SUCCESSED = "SUCCESSED"
        const val FAILED = "FAILED"
    }
}
