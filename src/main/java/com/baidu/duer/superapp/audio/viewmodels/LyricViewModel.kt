/*
 * Publishes the lyric display state and the downloaded lyric file for the current track.
 * updateMiniLyric changes a single shared LyricStatus and reposts it. fetchLyric downloads a lyric
 * file in the background, but only when the track's lyric URL differs from the last one requested.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.audio4.LyricFileLoader
import app.audio5.AudioManager2
import com.baidu.duer.superapp.audio.bean.LyricStatus
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LyricViewModel(application: Application, private val lyricRepository: LyricFileLoader)
    : AndroidViewModel(application) {
    private var lyricUrl: String? = null
    var hasLyric = false
    private val lyricStatus = LyricStatus()
    val lyricStatusLiveData = MutableLiveData<LyricStatus>()
    val lyricFileLiveData = MutableLiveData<File>()

    fun updateMiniLyric(isShowMiniLyric: Boolean) {
        lyricStatus.hasLyric = hasLyric
        lyricStatus.isShowMiniLyric = isShowMiniLyric
        if (isShowMiniLyric) {
            lyricStatus.coverAlpha = 1.0f
        } else {
            lyricStatus.coverAlpha = 0.0f
        }
        // The same LyricStatus instance is posted each time, so observers see later changes made
        // to it.
        lyricStatusLiveData.postValue(lyricStatus)
    }

    fun fetchLyric() {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo ?: return
        val lyricUrl = audioInfo.payload?.content?.lyric?.url ?: return
        // The URL is recorded before the download starts, so repeated calls for one track start
        // one download. The coroutine runs in GlobalScope and is not cancelled with the ViewModel.
        if (!TextUtils.equals(lyricUrl, this.lyricUrl)) {
            this.lyricUrl = lyricUrl
            GlobalScope.launch {
                val lyricFile = lyricRepository.downloadLyricFile(getApplication(), lyricUrl)
                lyricFileLiveData.postValue(lyricFile)
            }
        }
    }

    companion object {
        const val TAG = "LyricViewModel"
    }
}
