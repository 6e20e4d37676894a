package com.baidu.duer.superapp.player.player

interface IMediaController {

    fun setMediaPlayer(player: IMediaPlayerControl)

    fun startUpdateProgress()

    fun stopUpdateProgress()

    fun updateProgressOnce()

    var isEnable: Boolean

    fun show()

    fun show(timeout: Int)

    fun hide()

    val isShowing: Boolean

    fun setEnableFullScreen(isEnable: Boolean)

    fun setFullScreen(isFullScreen: Boolean)
}
