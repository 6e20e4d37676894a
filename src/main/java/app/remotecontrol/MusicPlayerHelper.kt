/*
 * Plays one raw audio resource at a time through a single MediaPlayer held in the object. Starting
 * a sound releases the previous player first, and stopPlayback stops and releases whichever player
 * is current.
 */
package app.remotecontrol

import android.media.AudioManager
import android.media.MediaPlayer
import com.baidu.duer.superapp.core.BaseApplication
import logging.Logger2

/**
 * 播放音乐
 */
object MusicPlayerHelper {
    const val TAG: String = "MusicPlayerUtil"

    private var mediaPlayer: MediaPlayer? = null

    fun playRawResource(rid: Int) {
        try {
            // Releasing first keeps at most one player alive, so a new sound cuts off the previous
            // one.
            mediaPlayer?.release()
            mediaPlayer = null
            val player = MediaPlayer()
            mediaPlayer = player

            val afd = BaseApplication.getInstance().getResources().openRawResourceFd(rid)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // prepare() is synchronous, so this call blocks until the resource is ready; any
            // failure is only logged.
            player.prepare()
            player.start()
            afd.close()
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "get exception here")
        }
    }

    fun stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }
}
