/*
 * Contract for a controller view that is bound to a player, refreshes progress periodically or
 * once, shows or hides itself, and tracks full-screen state.
 */
package com.baidu.duer.superapp.player.player

interface IMediaController {

    fun setMediaPlayer(player: IMediaPlayerControl)

    fun startUpdateProgress()

    fun stopUpdateProgress()

    fun updateProgressOnce()

    fun isEnable(): Boolean

    fun setEnable(isEnable: Boolean)

    fun show()

    fun show(timeout: Int)

    fun hide()

    fun isShowing(): Boolean

    fun setEnableFullScreen(isEnable: Boolean)

    fun setFullScreen(isFullScreen: Boolean)
}
