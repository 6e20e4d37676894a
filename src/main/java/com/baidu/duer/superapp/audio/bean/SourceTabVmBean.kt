/*
 * Holds display state for one source tab entry. The type selects one of the companion's TYPE_
 * constants, and the mutable fields carry source, quality, VIP, sound effect and mini program
 * state.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class SourceTabVmBean(var type: Int) {

    var contentBean: RenderPlayerInfoPayload.ContentBean? = null
    var sourceText: String? = ""
    var isSourceEnalbe: Boolean = false
    var isShowQuality: Boolean = false
    var qualityAlpha: Float = 1f
    var qualityDrawableId: Int = 0
    var isSourceShow: Boolean = false
    var isQualityClickable: Boolean = false
    var miniProgramUrl: String? = ""
    var isShowVip: Boolean = false
    var isShowSoundEffect: Boolean = false
    var soundEffectIconDrawableId: Int = 0

    companion object {

        const val TYPE_SOURCE = 1
        const val TYPE_TAG = 2
        const val TYPE_QUALITY_DIALOG = 3
        const val TYPE_VIP_DIALOG = 4
        const val TYPE_NEWEASE = 5
        const val TYPE_MINI_PROGRAM = 6

    }
}
