/*
 * Plays one audio URL at a time through a single reused MediaPlayer on the music stream and
 * reports start, completion, error and stop to a PlaybackListener. The player is built once in
 * init. Each play() resets it, sets the new source and prepares asynchronously, and playback
 * starts from the prepared callback. If building the player fails, it stays null and every later
 * call on it does nothing.
 */
package app.timbre2

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import app.speech.PlaybackListener
import com.baidu.duer.superapp.core.BaseApplication
import logging.Logger2
import java.io.IOException

class AudioPlayer {
    var audioManager: AudioManager? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Replaced on each play(), so completion and error callbacks go to the listener of the latest
     * call.
     */
    var playerListener: PlaybackListener? = null

    init {
        audioManager =
            BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnCompletionListener { playerListener?.onCompleted() }
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                playerListener?.onError()
                // Returning false makes MediaPlayer also call the completion listener after the
                // error, so onError is followed by onCompleted.
                false
            }
        } catch (e: Exception) {
            Logger2.error(e, "get exception here")
        }
    }

    fun play(url: String?, playerListener: PlaybackListener?) {
        // An empty or null URL returns at once, keeping the previous listener and leaving the
        // player untouched.
        if (TextUtils.isEmpty(url)) {
            return
        }
        this.playerListener = playerListener
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            // reset() returns the player to the idle state, which setDataSource requires when a
            // previous track was loaded.
            mediaPlayer?.reset()
            /**
             * 配置加载的url
             */
            mediaPlayer?.setDataSource(url)
            /**
             * 当资源加载完成可以播放的监听
             */
            mediaPlayer?.setOnPreparedListener {
                this.playerListener?.onStarted()
                mediaPlayer?.start()
            }
            /**
             * 准备递交
             */
            mediaPlayer?.prepareAsync()
        } catch (e: IOException) {
            Logger2.error(e, "get exception here$e")
        }
    }

    fun stop() {
        mediaPlayer?.stop()
        playerListener?.onStopped()
    }
}
