package app.player2

import com.baidu.duer.superapp.player.SuperVideoView

/**
 * Fullscreen and orientation controls, plus the current state, of a player view.
 */
interface PlayerWrapper {
    fun applyFullScreen(isFullScreen: Boolean)
    fun isFullScreen(): Boolean
    fun switchScreenMode(isFullScreen: Boolean, orientation: Int?)
    fun getState(): SuperVideoView.PlayerState
}
