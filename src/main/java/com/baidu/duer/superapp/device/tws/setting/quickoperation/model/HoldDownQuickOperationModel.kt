/*
 * Holds the press-and-hold gesture choice for an earbud and packs it into one integer and back.
 * The bits above 8 pick the mode, and the low three bits flag the noise options. fromSetting
 * decodes an integer, toSetting encodes one, and selectedSize counts how many of the three noise
 * flags are set. isSet is not part of the integer, so it never survives a round trip.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.model

import java.io.Serializable

class HoldDownQuickOperationModel : Serializable {

    /**
     * Set by the view model after a user edit; fromSetting always leaves it false.
     */
    var isSet = false

    var isNoiseControl = false

    var isJalvoZoHelper = false

    var noiseReductionOpenSelected = false

    var noiseTransOpenSelected = false

    var noiseReductionCloseSelected = false

    /**
     * Ranges 0..3; the view model uses it to keep enough noise options selected.
     */
    val selectedSize: Int
        get() {
            var selectedSize = 0
            if (noiseReductionCloseSelected) {
                selectedSize++
            }
            if (noiseTransOpenSelected) {
                selectedSize++
            }
            if (noiseReductionOpenSelected) {
                selectedSize++
            }
            return selectedSize
        }

    companion object SettingCodec {
        /**
         * setting shr 8 为按住选项：1 小度助手，2 噪声控制；
         * 低位 bit2 主动降噪，bit1 透传，bit0 关闭降噪
         */
        fun fromSetting(setting: Int): HoldDownQuickOperationModel {
            val model = HoldDownQuickOperationModel()
            // Any mode value other than 1 or 2 leaves both mode flags false. Example: 517 (0x205)
            // gives mode 2 (noise control) with bit2 and bit0 set, so reduction open and reduction
            // close are selected.
            val selected = setting shr 8
            model.isJalvoZoHelper = selected == 1
            model.isNoiseControl = selected == 2
            // The low bits are decoded even when the mode is the assistant, so stray bits still
            // set the noise flags.
            model.noiseReductionOpenSelected = setting and 4 == 4
            model.noiseTransOpenSelected = setting and 2 == 2
            model.noiseReductionCloseSelected = setting and 1 == 1
            return model
        }

        fun toSetting(model: HoldDownQuickOperationModel): Int {
            // 小度助手不带降噪选项位
            if (model.isJalvoZoHelper) {
                // Gives 256; any selected noise flags are dropped.
                return 1 shl 8
            }
            // Every model that is not the assistant encodes as mode 2, even when isNoiseControl is
            // false. Example: open plus pass-through gives 512 | 4 | 2 = 518.
            var setting: Int = 2 shl 8
            if (model.noiseReductionOpenSelected) {
                setting = setting or 4
            }
            if (model.noiseTransOpenSelected) {
                setting = setting or 2
            }
            if (model.noiseReductionCloseSelected) {
                setting = setting or 1
            }
            return setting
        }
    }
}
