/*
 * Callback contract through which a player reports its events, each call passing that player. The
 * Boolean from onError and onInfo is handed back to the underlying engine.
 */
package com.baidu.duer.superapp.player.player

interface IMediaPlayerListener {
    fun onPrepared(mediaPlayer: IMediaPlayer)

    fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean

    fun onCompletion(mediaPlayer: IMediaPlayer)

    fun onInfo(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean

    fun onBufferingUpdate(mediaPlayer: IMediaPlayer, percent: Int)

    fun onSeekComplete(mediaPlayer: IMediaPlayer)

    fun onVideoSizeChanged(mediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int,
                           sarDen: Int)
}
