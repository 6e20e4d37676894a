package app.playback

import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.audio.bean.LocalAudioInfo
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.LocalPlayPayload
import com.baidu.duer.superapp.core.utils.AudioUtils

/**
 * Access to the phone's local audio player (the voice SDK's local_audio_player module, which plays on the phone
 * what the device asks for and the immersion music): listeners of its player events, and playing an item on it.
 * Does nothing while the module is not registered yet (the audio module waits for LocalAudioPlayReadyEvent).
 */
object ListenerRegistry {

    fun register(listener: IMediaPlayer.IMediaPlayerListener) = addListener(listener)

    fun unregister(listener: IMediaPlayer.IMediaPlayerListener) = removeListener(listener)

    fun addMediaPlayerListener(listener: IMediaPlayer.IMediaPlayerListener) = addListener(listener)

    fun removeMediaPlayerListener(listener: IMediaPlayer.IMediaPlayerListener) = removeListener(listener)

    fun addListener(listener: IMediaPlayer.IMediaPlayerListener?) {
        if (listener != null) AudioUtils.getLocalAudioPlayer()?.addAudioPlayListener(listener)
    }

    fun removeListener(listener: IMediaPlayer.IMediaPlayerListener?) {
        if (listener != null) AudioUtils.getLocalAudioPlayer()?.removeAudioPlayListener(listener)
    }

    fun play(audioInfo: LocalAudioInfo) {
        AudioUtils.getLocalAudioPlayer()?.playLocal(LocalPlayPayload(audioInfo.url, audioInfo.token))
    }
}
