/*
 * Contract for a media player back end. Callers register listeners and set a data or preview
 * source and a surface or display. The player is then driven with prepareAsync, start, pause,
 * seekTo, stop, reset and release. It reports back through getState and the PlayerEventListener
 * callbacks. Positions, durations and seek targets are Long values, and the interface itself
 * enforces no call order.
 */
package app.player2

import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import com.baidu.duer.superapp.player.SuperVideoView
import java.io.IOException

interface PlayerEngine {
    /**
     * Add and remove manage listeners one at a time, while setPlayerListener takes a single
     * listener; how these combine is left to the implementation.
     */
    fun addPlayerListener(listener: PlayerEventListener?)
    fun getSessionId(): Int
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun getState(): SuperVideoView.PlayerState
    fun getVideoHeight(): Int
    fun getVideoSarDen(): Int
    fun getVideoSarNum(): Int
    fun getVideoWidth(): Int
    fun isPlaying(): Boolean
    fun pause()
    fun prepareAsync()
    fun release()
    fun removePlayerListener(listener: PlayerEventListener?)
    fun setPlayerListener(listener: PlayerEventListener?)
    fun reset()
    fun seekTo(mSec: Long)
    fun setAudioStreamType(streamType: Int)
    @Throws(IOException::class)
    fun setDataSource(uri: Uri)
    fun setDisplay(surfaceHolder: SurfaceHolder?)
    fun setHeaders(map: Map<String, String>?)
    fun setLooping(looping: Boolean)
    fun setMute(mute: Boolean)
    @Throws(IOException::class)
    fun setPreviewSource(uri: Uri)
    fun setSurface(surface: Surface)
    fun setVolume(left: Float, right: Float)
    fun start()
    fun stop()
    fun getTrackNames(): Array<String>

    fun setStartPosition(mSec: Long)
    fun setTimeoutOptions(options: Map<String, Long>)
    fun getBufferPosition(): Long


    /**
     * Plain Int codes grouped by prefix into MODE, EVENT, INFO and ERROR, with four of the ERROR
     * values negative.
     */
    companion object {
        const val MODE_1: Int = 1

        const val EVENT_1: Int = 1
        const val EVENT_2: Int = 2
        const val EVENT_3: Int = 3

        const val INFO_700: Int = 700
        const val INFO_701: Int = 701
        const val INFO_702: Int = 702
        const val INFO_703: Int = 703
        const val INFO_800: Int = 800
        const val INFO_801: Int = 801
        const val INFO_802: Int = 802
        const val INFO_900: Int = 900
        const val INFO_901: Int = 901
        const val INFO_902: Int = 902
        const val INFO_10001: Int = 10001
        const val INFO_10002: Int = 10002
        const val INFO_10003: Int = 10003
        const val INFO_10004: Int = 10004

        const val ERROR_100: Int = 100
        const val ERROR_200: Int = 200

        const val ERROR_NEG_1004: Int = -1004
        const val ERROR_NEG_110: Int = -110
        const val ERROR_NEG_1007: Int = -1007
        const val ERROR_NEG_1010: Int = -1010
    }
}
