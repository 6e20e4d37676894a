/*
 * Callback for receiving a token and for changes in an audio item's play state.
 */
package audio.music

import com.baidu.duer.superapp.service.audio.AudioBean

interface AudioPlayListener {
    fun onTokenReceived(token: String)

    fun onPlayStateChanged(mAudioInfo: AudioBean, isPlaying: Boolean)
}
