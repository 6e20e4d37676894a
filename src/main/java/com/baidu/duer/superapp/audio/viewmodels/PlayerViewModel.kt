/*
 * Connects the app's playback stack to the player screen, mirroring the repository's audio-info,
 * volume and connection LiveData and publishing play state, progress, loading, error, completion
 * and player commands. Playback commands go to AudioManager2. While isVideoMode is set, they are
 * instead posted on playerCommandLiveData as PlayEventState codes for an observer to carry out.
 * Media state events reach onPlayerCallbackEvent through a forever observer registered in init and
 * removed in onCleared. Play state and progress come from PlaybackController on some device types
 * and from a lazily fetched media player on the others.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio2.PlaybackController
import app.audio4.AudioViewModel
import app.audio5.AudioManager2
import app.player.data.MediaInfo2
import app.player.data.PlayEventState
import app.player.data.PlaybackProgress
import app.player.data.PlayStatus
import app.util5.SystemUtils
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.utils.AudioUtils

class PlayerViewModel(application: Application, audioRepository: AudioViewModel
) : AndroidViewModel(application) {
    /**
     * Fetched by refreshPlayState; until then updateProgress returns without posting.
     */
    private var mediaPlayer: IMediaPlayer? = null
    /**
     * Reused for every type 7 event, so observers get the same object with new fields;
     * updateProgress and refreshProgress post fresh instances instead.
     */
    private val progress = PlaybackProgress(0, 0)
    /**
     * Id of the last started item, taken from the event url; it decides whether start events post
     * audio info and is cleared by type 5.
     */
    private var currentAudioItemId: String? = null
    /**
     * While true, pause and seek become player commands, and type 3, 4 and 7 events are ignored.
     */
    private var isVideoMode = false
    private var isPaused = false

    val audioInfoLiveData = audioRepository.getAudioInfoLiveData()
    val playingLiveData =  MutableLiveData<Boolean>()
    val startedLiveData = MutableLiveData<Boolean>()
    val playStateLiveData = MutableLiveData<PlayStatus>()
    val progressLiveData = MutableLiveData<PlaybackProgress>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Boolean>()
    val playerCommandLiveData = MutableLiveData<PlayEventState>()
    val completedLiveData = MutableLiveData<Boolean>()
    val levelLiveData = audioRepository.getVolumeLiveData()
    val statusCodeLiveData = audioRepository.getConnectionStateLiveData()
    private val mediaStateLiveData = audioRepository.getMediaStateLiveData()
    /**
     * Any audio info change re-reads the play state.
     */
    private val audioInfoObserver = Observer<Any?> { refreshPlayState() }
    private val mediaStateObserver = Observer<MediaInfo2?> { onPlayerCallbackEvent(audioRepository, it) }

    /**
     * observeForever has no lifecycle owner, so these observers stay attached until onCleared
     * removes them.
     */
    init {
        audioInfoLiveData.observeForever(audioInfoObserver)
        mediaStateLiveData.observeForever(mediaStateObserver)
    }

    override fun onCleared() {
        audioInfoLiveData.removeObserver(audioInfoObserver)
        mediaStateLiveData.removeObserver(mediaStateObserver)
        super.onCleared()
    }


    /**
     * Leaving video mode posts command 2 and shows a toast before the manager plays its current
     * audio.
     */
    fun restartPlayback() {
        if (isVideoMode) {
            isVideoMode = false
            playerCommandLiveData.postValue(PlayEventState(2))
            SystemUtils.showShortToast(BaseApplication.appContext,
                    BaseApplication.appContext.getString(R.string.audio_player_video_will_play_by_speaker))
        }
        AudioManager2.getInstance().play(AudioManager2.getInstance().currentAudioInfo)
    }

    /**
     * progress is a percentage. In video mode it becomes a position, e.g. 25 of a 200000 duration
     * gives 50000, computed as Long and narrowed to Int. Otherwise the percentage is passed to
     * seekTo unchanged.
     */
    fun seekProgress(progress: Int, totalDuration: Long) {
        if (isVideoMode) {
            val playEventState = PlayEventState(4)
            playEventState.position = (progress * totalDuration / 100).toInt()
            playerCommandLiveData.postValue(playEventState)
        } else {
            AudioManager2.getInstance().seekTo(AudioManager2.getInstance().currentAudioInfo, progress)
        }
    }

    /**
     * In video mode pausing is left to the command observer with code 3.
     */
    fun pausePlayback() {
        if (isVideoMode) {
            playerCommandLiveData.postValue(PlayEventState(3))
        } else {
            AudioManager2.getInstance().pause(AudioManager2.getInstance().currentAudioInfo)
        }
    }

    /**
     * Like restartPlayback, but with no toast and resume instead of play.
     */
    fun resumePlayback() {
        if (isVideoMode) {
            isVideoMode = false
            playerCommandLiveData.postValue(PlayEventState(2))
        }
        AudioManager2.getInstance().resume(AudioManager2.getInstance().currentAudioInfo)
    }

    /**
     * Entering video mode pauses manager playback if PlaybackController reports playing. Either
     * way command 1 is posted with ready holding the new mode.
     */
    fun toggleSpeakerPlay() {
        if (isVideoMode) {
            isVideoMode = false
        } else {
            isVideoMode = true
            if (PlaybackController.getInstance().isPlaying) {
                AudioManager2.getInstance().pause(AudioManager2.getInstance().currentAudioInfo)
            }
        }
        val playEventState = PlayEventState(1)
        playEventState.ready = isVideoMode
        playerCommandLiveData.postValue(playEventState)
    }

    /**
     * Dispatches media state events by type; every type except 7 is logged.
     */
    private fun onPlayerCallbackEvent(audioRepository: AudioViewModel, mediaState: MediaInfo2?) {
        if (mediaState == null) return
        if (mediaState.type != 7) {
            AudioLog.verbose(TAG,"PlayerViewModel#playerCallbackEvent type=" + mediaState.type)
        }
        when (mediaState.type) {
            1 -> {
                // Before any item has started, the repository's current audio info is posted.
                if (TextUtils.isEmpty(currentAudioItemId)) {
                    audioInfoLiveData.postValue(audioRepository.getCurrentAudioInfo())
                }
                playStateLiveData.postValue(PlayStatus(1))
            }
            2 -> {
                if (isVideoMode) {
                    isVideoMode = false
                    playerCommandLiveData.postValue(PlayEventState(2))
                }
                // The url is removed from the manager's playlist and also serves as the item id:
                // audio info is reloaded only when it differs from the last started one.
                AudioManager2.getInstance().removePlaylistItem(mediaState.url)
                playStateLiveData.postValue(PlayStatus(1))
                mediaState.url?.let {
                    if (!TextUtils.equals(it, currentAudioItemId)) {
                        audioInfoLiveData.postValue(audioRepository.getAudioInfo(it))
                    }
                    startedLiveData.postValue(true)
                    currentAudioItemId = it
                }
            }
            3 -> {
                if (!isVideoMode) {
                    playStateLiveData.postValue(PlayStatus(0))
                }
            }
            4 -> {
                if (!isVideoMode) {
                    errorLiveData.postValue(true)
                    playStateLiveData.postValue(PlayStatus(0))
                }
            }
            5 -> {
                // With the id cleared, the next type 1 event reposts audio info and the next type
                // 2 event reloads it.
                currentAudioItemId = null
                refreshPlayState()
            }
            6 -> {
                AudioManager2.getInstance().refreshPlaylist()
                completedLiveData.postValue(true)
            }
            7 -> {
                // startTime serves as the position and is clamped to endTime, e.g. 125000 with
                // endTime 120000 posts 120000.
                var currentTime = mediaState.startTime
                if (isVideoMode) return
                if (currentTime >= mediaState.endTime) {
                    currentTime = mediaState.endTime
                }
                progress.currentTime = currentTime
                progress.duration = mediaState.endTime
                progressLiveData.postValue(progress)
            }

            9 -> {
                playingLiveData.postValue(true)
            }
            10 -> {
                isPaused = false
                loadingLiveData.postValue(true)
                refreshPlayState()
            }

            11 -> {
                playStateLiveData.postValue(PlayStatus(2))
            }
        }
    }

    /**
     * Reads position and duration from the media player, then fills gaps from the audio info. A
     * reading is dropped without posting when position equals a duration above 100. It is also
     * dropped when duration exceeds 10000000 with position 0, or when position exceeds duration.
     */
    fun updateProgress(mCurrentAudioInfo: AudioInfo?) {
        var duration: Long
        var currentTime: Long = 0
        val mediaPlayer = mediaPlayer ?: return
        duration = mediaPlayer.duration
        currentTime = mediaPlayer.currentPosition
        // 过滤播放器返回的异常进度
        if ((currentTime == duration && currentTime > 100) ||
                (duration > 10000000 && currentTime == 0L) || duration < currentTime) {
            return
        }
        if (mCurrentAudioInfo == null) {
            return
        }
        val payload = mCurrentAudioInfo.payload
        // A missing duration falls back to the content length, a zero position to the stored
        // currentTime, and a position with no duration is posted as 0.
        if (duration <= 0 && payload != null && payload.content != null) {
            duration = payload.content!!.mediaLengthInMilliseconds
        }
        if (currentTime <= 0 && mCurrentAudioInfo.currentTime > 0) {
            currentTime = mCurrentAudioInfo.currentTime
        }
        if (currentTime > 0 && duration <= 0){
            currentTime = 0
        }
        progressLiveData.postValue(PlaybackProgress(currentTime, duration))
    }

    /**
     * Non-Bluetooth devices without the story, show or speak types read progress through
     * updateProgress; the rest read PlaybackController.
     */
    fun refreshProgress() {
        val mCurrentAudioInfo = AudioManager2.getInstance().currentAudioInfo
        if (mCurrentAudioInfo == null) {
            return
        }
        //本地不走播放器
        if (!AudioManager2.getInstance().deviceHasType("general_story") &&
                !AudioManager2.getInstance().deviceHasType("general_show") &&
                !AudioManager2.getInstance().deviceHasType("general_speak") &&
                !AudioManager2.getInstance().isBluetoothDevice) {
            updateProgress(mCurrentAudioInfo)
        } else {
            // When the payload or content is missing, the controller duration is kept.
            var duration = PlaybackController.getInstance().duration
            if (duration <= 0) {
                duration = mCurrentAudioInfo.payload?.content?.mediaLengthInMilliseconds ?: duration
            }
            val playbackProgress = PlaybackProgress(PlaybackController.getInstance().currentPosition, duration)
            progressLiveData.postValue(playbackProgress)
        }
    }

    /**
     * This device list also includes general_clock. PLAYING, PREPARING and PREPARED map to status
     * 1, and anything else, including a player still missing and left at IDLE, maps to status 0.
     */
    fun refreshPlayState() {
        if (AudioManager2.getInstance().deviceHasType("general_story") ||
                AudioManager2.getInstance().deviceHasType("general_show") ||
                AudioManager2.getInstance().deviceHasType("general_speak") ||
                AudioManager2.getInstance().deviceHasType("general_clock") ||
                AudioManager2.getInstance().isBluetoothDevice) {
            if (PlaybackController.getInstance().isPlaying) {
                playStateLiveData.postValue(PlayStatus(1))
            } else {
                playStateLiveData.postValue(PlayStatus(0))
            }
        } else {
            if (mediaPlayer == null) {
                mediaPlayer = AudioUtils.getMediaPlayer3()
            }
            var playState = IMediaPlayer.PlayState.IDLE
            mediaPlayer?.let {
                playState = it.playState
            }
            if (playState == IMediaPlayer.PlayState.PLAYING || playState == IMediaPlayer.PlayState.PREPARING ||
                    playState == IMediaPlayer.PlayState.PREPARED) {
                playStateLiveData.postValue(PlayStatus(1))
            } else {
                playStateLiveData.postValue(PlayStatus(0))
            }
        }
    }

    /**
     * Puts the completion stream back to false after a type 6 event posted true.
     */
    fun clearCompleted() {
        completedLiveData.postValue(false)
    }

    companion object {
        const val TAG = "MediaPlayerViewModel"
    }
}
