/*
 * Holds dialog display flags and an optional ControlViewListener, assembled through the nested
 * fluent Builder. Each Builder setter stores one value and returns the same Builder for chaining.
 * build() then copies all six values onto a new DialogConfig.
 */
package app.mediaconfig

import app.player2.ControlViewListener

class DialogConfig {

    var isHideKey: Boolean = false          // 是否隐藏固定key
    var isEnableSecond: Boolean = true      // 是否激活二级按钮
    var dialogPresenter: ControlViewListener? = null    // 回调接口
    var isShowVolume: Boolean = false
    /**
     * Defaults to false on a directly constructed instance, whereas a built instance gets the
     * Builder's default of true unless setEnableFirst(false) is called.
     */
    var isEnableFirst: Boolean = false
    var isDoubleClickSmall: Boolean = false

    class Builder {

        private  var dialogPresenter: ControlViewListener? = null
        private  var hideKey: Boolean = false
        private var showVolume: Boolean = false
        private var doubleClickSmall: Boolean = false
        private var enableFirst: Boolean = true
        private  var enableSecond: Boolean = true

        fun setDialogPresenter(dialogPresenter: ControlViewListener): Builder {
            this.dialogPresenter = dialogPresenter
            return this
        }

        fun setHideKey(isHideKey: Boolean): Builder {
            this.hideKey = isHideKey
            return this
        }

        fun setShowVolume(isShowVolume: Boolean): Builder {
            this.showVolume = isShowVolume
            return this
        }

        fun setDoubleClickSmall(isDoubleClickSmall: Boolean): Builder {
            this.doubleClickSmall = isDoubleClickSmall
            return this
        }

        fun setEnableFirst(isEnable: Boolean): Builder {
            this.enableFirst = isEnable
            return this
        }

        fun setEnableSecond(isEnable: Boolean): Builder {
            this.enableSecond = isEnable
            return this
        }

        /**
         * Each call creates a fresh DialogConfig, so one Builder can produce several independent
         * configs; dialogPresenter stays null if setDialogPresenter was never called.
         */
        fun build(): DialogConfig {
            return DialogConfig().apply {
                isEnableFirst = this@Builder.enableFirst
                isEnableSecond = this@Builder.enableSecond
                isHideKey = this@Builder.hideKey
                isShowVolume = this@Builder.showVolume
                isDoubleClickSmall = this@Builder.doubleClickSmall
                dialogPresenter = this@Builder.dialogPresenter
            }
        }
    }
}
