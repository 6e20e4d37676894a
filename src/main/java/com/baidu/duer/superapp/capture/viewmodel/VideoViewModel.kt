/*
 * AndroidViewModel that holds state for the recorded-video playback list. It holds the video list,
 * a selected item paired with an Int, an index pair, and an item action paired with an Int. It
 * contains no logic, so other code sets and observes these values. The factory builds it from an
 * Application.
 */
package com.baidu.duer.superapp.capture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.service.capture.CaptureVideoInfo

import kotlin.Pair

/**
 * @describe：视频录制显示回放列表
 */
class VideoViewModel(application: Application) : AndroidViewModel(application) {

    // 视频列表数据
    val videoListLiveData = MutableLiveData<List<CaptureVideoInfo.VideoItem>>()

    /**
     * Both the pair and the item inside it may be null, so observers must check both levels.
     */
    val videoItemLiveData = MutableLiveData<Pair<CaptureVideoInfo.VideoItem?, Int>?>()

    // 视频播放列表索引
    val indexPairLiveData = MutableLiveData<Pair<Int,Int>?>()

    /**
     * Has the same shape as videoItemLiveData but is a separate stream, so setting one does not
     * notify observers of the other.
     */
    val videoItemActionLiveData = MutableLiveData<Pair<CaptureVideoInfo.VideoItem?, Int>?>()
    class VideoViewModelFactory(val application: Application) :
        ViewModelProvider.Factory {
        // Returns a VideoViewModel whatever modelClass is, so request only this class.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VideoViewModel(application) as T
        }
    }
}
