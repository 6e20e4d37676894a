package app.player2

import com.baidu.duer.superapp.player.SuperVideoView

/**
 * A single callback that reports the player's new lifecycle state.
 */
interface PlayerStateListener {
    fun onPlayerStateChanged(nowState: SuperVideoView.PlayerState)
}
