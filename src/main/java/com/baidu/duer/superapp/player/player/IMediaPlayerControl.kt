/*
 * Adds player-state and full-screen queries, plus a full-screen switch, to the platform
 * MediaPlayerControl contract.
 */
package com.baidu.duer.superapp.player.player

import android.widget.MediaController

import com.baidu.duer.superapp.player.widget.SuperVideoView

interface IMediaPlayerControl : MediaController.MediaPlayerControl {

    fun getState(): SuperVideoView.PlayerState

    fun isFullScreen(): Boolean

    fun toggleFullScreen(isFullScreen: Boolean)
}
