/*
 * Relays player updates from AudioManager2 to registered audio.music listeners, converting each
 * AudioInfo into an AudioBean. The object registers itself with AudioManager2 once, when it is
 * first accessed.
 */
package app.player.panel

import app.audio5.AudioManager2
import audio.music.AudioPlayListener as PublicPlayInfoListener
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.service.audio.AudioBean

object PlayInfoDispatcher : AudioPlayListener {

    @JvmField
    val listeners = ArrayList<PublicPlayInfoListener?>()

    init {
        AudioManager2.getInstance().addListener(this)
    }

    override fun onPlayInfoChanged(mAudioInfo: AudioInfo?, isPlaying: Boolean) {
        val audioBean = AudioBean()
        // The bean's isPlaying is read from AudioManager2 at dispatch time, while the isPlaying
        // argument reaches listeners separately, so the two can differ.
        audioBean.isPlaying = AudioManager2.getInstance().isPlaying
        if (mAudioInfo != null) {
            audioBean.token = mAudioInfo.token
            if (mAudioInfo.payload != null) {
                audioBean.audioItemId = mAudioInfo.payload.audioItemId
                audioBean.audioAlbumId = mAudioInfo.payload.audioAlbumId
                audioBean.isFavorite =
                    AudioManager2.getInstance().isSupportedAudio(mAudioInfo)
            }
        }
        // Null entries are skipped. A listener that adds or removes listeners during this loop
        // makes the iterator throw ConcurrentModificationException.
        for (listener in listeners) {
            listener?.onPlayStateChanged(audioBean, isPlaying)
        }
    }

    override fun onTokenChanged(token: String?) {

    }

    /**
     * Duplicates are kept and each copy is called, and removeListener drops only the first match.
     */
    fun addListener(mPublicPlayInfoListener: PublicPlayInfoListener) {
        listeners.add(mPublicPlayInfoListener)
    }

    fun removeListener(mPublicPlayInfoListener: PublicPlayInfoListener) {
        listeners.remove(mPublicPlayInfoListener)
    }
}
