/*
 * Plays a voiceprint audio URL with IjkMediaPlayer and reports progress as a percentage (0–100)
 * and a playing flag through LiveData. playUrl either resumes the paused player or builds a new
 * one and prepares it asynchronously, and the prepared callback starts playback. During playback a
 * 30 ms RxJava interval posts the progress on the main thread. Completion forces progress to 100
 * and stops the timer, pause saves the current position, and onCleared disposes the timer and
 * releases the player.
 */
package com.baidu.duer.superapp.voiceprint.viewmodel

import android.media.AudioManager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import log.Logger2

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VoicePrintPlayerViewModel : ViewModel() {
    private var mediaPlayer: IjkMediaPlayer? = null

    /**
     * A value of 0 means there is nothing to resume, and it is reset to 0 after each resume.
     */
    private var pausedPosition: Long = 0   //暂定播放的位置，用于继续播放

    private var positionTimer: Disposable? = null

    val progressLiveData = MutableLiveData<Float>() //更新播放进度的LiveData

    val playingLiveData = MutableLiveData<Boolean>() //更新播放状态的LiveData

    /**
     * 每隔30ms更新进度
     */
    private fun updateProgress(it: Long) {
        mediaPlayer?.apply {
            if (isPlaying) {
                // For example, a position of 1500 ms out of 6000 ms gives 25f. Nothing is posted
                // while the player is paused or stopped.
                val percent = currentPosition * 100f / duration
                progressLiveData.value = percent
            }
        }
    }

    private fun createPlayer() {
        // The previous player is stopped and released before the field is replaced, so only one
        // player holds audio resources.
        releasePlayer()
        mediaPlayer = IjkMediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnCompletionListener {
                onPlaybackCompleted(it)
            }
            setOnPreparedListener {
                onMediaPrepared(this)
            }
        }
    }

    fun playUrl(url: String) {
        // Playback resumes only if there is a saved position, the track has not completed, and a
        // player exists. The url argument is not used on that path.
        if (pausedPosition > 0 && progressLiveData.value != 100f && mediaPlayer != null) {
            resumePlayback()
        } else {
            createPlayer()
            mediaPlayer?.apply {
                try {
                    setDataSource(url)
                    prepareAsync()
                } catch (e: Exception) {
                    Logger2.tag("facevoiceprint").info("play voiceprint audio exception:" + e.message)
                }
            }
        }
    }

    fun pausePlayback() {
        try {
            mediaPlayer?.apply {
                pause()
                pausedPosition = currentPosition
                playingLiveData.value = false
                stopProgressTimer()
            }
        } catch (e: Exception) {
            Logger2.tag("facevoiceprint").info("pause voiceprint audio exception:" + e.message)
        }
    }

    private fun resumePlayback() {
        mediaPlayer?.apply {
            seekTo(pausedPosition)
            start()
            playingLiveData.value = true
            startProgressTimer()
            pausedPosition = 0
        }
    }

    private fun onPlaybackCompleted(player: IMediaPlayer) {
        // Setting 100 here makes the next playUrl build a new player instead of resuming.
        progressLiveData.value = 100f
        playingLiveData.value = false
        stopProgressTimer()
    }

    private fun onMediaPrepared(player: IjkMediaPlayer) {
        player.start()
        playingLiveData.value = true
        startProgressTimer()
    }

    private fun startProgressTimer() {
        // Any running interval is disposed first, so at most one timer posts progress.
        stopProgressTimer()
        positionTimer = Observable.interval(30, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateProgress(it) }
    }

    private fun stopProgressTimer() {
        positionTimer?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        stopProgressTimer()
        releasePlayer()
    }

    private fun releasePlayer() {
        try {
            // Exceptions here are ignored; release is still attempted if stop throws.
            mediaPlayer?.stop()
        } catch (e: Exception) { // 释放失败时忽略
        }
        try {
            mediaPlayer?.release()
        } catch (e: Exception) { // 释放失败时忽略
        }

    }

}
