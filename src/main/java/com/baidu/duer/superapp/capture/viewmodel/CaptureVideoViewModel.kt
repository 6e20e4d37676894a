/*
 * AndroidViewModel that only exposes three nullable LiveData holders, for video info, capture mode
 * and a message; it has no loading logic, so other code sets their values. The nested factory
 * builds it from an Application.
 */
package com.baidu.duer.superapp.capture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo

/**
 * @describe：监控视频 ViewModel
 */
class CaptureVideoViewModel(application: Application) : AndroidViewModel(application) {
    val captureVideoInfoLiveData = MutableLiveData<CaptureVideoInfo?>()
    val captureModeLiveData = MutableLiveData<CaptureMode?>()
    val messageLiveData = MutableLiveData<String?>()

    /**
     * Whatever modelClass is passed, create returns a CaptureVideoViewModel cast to T. This
     * factory must therefore be asked only for CaptureVideoViewModel.
     */
    class CaptureVideoViewModelFactory(val application: Application): ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CaptureVideoViewModel(application) as T
        }
    }
}
