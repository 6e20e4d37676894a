package app.player.panel

import com.baidu.duer.superapp.audio.bean.AudioInfo

/**
 * Told by AudioManager2 when the current item's token changes and when it starts or stops
 * playing.
 */
interface AudioPlayListener {
    fun onPlayInfoChanged(mAudioInfo: AudioInfo?, isPlaying: Boolean)

    fun onTokenChanged(token: String?)
}
